/*
 * A lock-screen view inflated from camera_layout_default whose openCamera hands the camera request
 * to ControllOrStartSystemActivity. If that activity already has an instance, buildCamera is
 * called on it; otherwise the activity is started with key_start set to camera. getLayoutFromXml
 * must run before getInstance or openCamera, because it stores the single instance and the context
 * used to start the activity.
 */
package com.syberex.ilockos10.pro.layouts;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syberex.ilockos10.pro.R;
import com.syberex.ilockos10.pro.ultils.ControllOrStartSystemActivity;

public class CameraLockScreenDefault extends RelativeLayout {

    /**
     * These static fields are shared by every instance, and each getLayoutFromXml call replaces
     * them, so getInstance returns the view inflated most recently.
     */
    public static CameraLockScreenDefault layout;
    public static Context mContext;
    public static ViewGroup mViewGroup;

    public CameraLockScreenDefault(Context context) {
        super(context);
    }

    public CameraLockScreenDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraLockScreenDefault(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public static CameraLockScreenDefault getInstance() {
        return layout;
    }

    public static CameraLockScreenDefault getLayoutFromXml(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
        // attachToRoot is false, so the view is not added to viewGroup here, and the cast requires
        // the layout's root element to be this class.
        layout = (CameraLockScreenDefault) LayoutInflater.from(context).inflate(R.layout.camera_layout_default, viewGroup, false);

        return layout;
    }


    public void closeLayout() {
        // Only clears focus; the view stays in whatever parent it was added to.
        clearFocus();
    }

    public void openCamera(){
        if (ControllOrStartSystemActivity.getInstance() != null){
            ControllOrStartSystemActivity.getInstance().buildCamera();
        }else {
            Intent intent = new Intent(mContext, ControllOrStartSystemActivity.class);
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_start","camera");
            mContext.startActivity(intent);
        }
    }


}
