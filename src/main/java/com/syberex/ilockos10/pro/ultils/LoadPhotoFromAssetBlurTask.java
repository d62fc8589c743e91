/*
 * Loads an asset image on a background thread, scales it to fit the screen measured in the
 * constructor, and delivers it to a CommunicatorLoadPhoto callback while a transparent
 * progress-wheel dialog is shown. The steps match LoadLockScreenFromAssetTask except for two
 * points. A null decode reaches getWidth, throws, and is caught, so the callback gets null.
 * onPostExecute dismisses the dialog only when it still has a window.
 */
package com.syberex.ilockos10.pro.ultils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.syberex.ilockos10.pro.R;

import java.io.IOException;
import java.io.InputStream;

public class LoadPhotoFromAssetBlurTask extends AsyncTask<String, Void, Bitmap> {

	public interface CommunicatorLoadPhoto {
		public void onPostExecute(Bitmap bm);
	}

	private Context mContext;
	private int screenHeight = 0;
	private int screenWidth = 0;
	private Dialog dialog;
	private CommunicatorLoadPhoto communicator;
	public LoadPhotoFromAssetBlurTask(Context mContext, CommunicatorLoadPhoto communicator) {
		this.mContext = mContext;
		this.communicator = communicator;

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	protected void onPreExecute() {
		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.layout_progress_wheel);
		// TYPE_SYSTEM_ALERT lets the dialog appear from a non-activity Context and needs the
		// SYSTEM_ALERT_WINDOW permission.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		// Only the first path is used. It is read outside the try, so an empty argument list
		// throws past the catches.
		String assetPath = params[0];

		try {
			bitmap = getBitmapFromAsset(mContext, assetPath);
			// Fit rule example: a 1000x2000 asset on a 1080x1920 screen gives 1000*1920 =
			// 1,920,000, which is not greater than 2000*1080 = 2,160,000. The height branch then
			// yields 960x1920.
			if (bitmap.getWidth() > screenWidth || bitmap.getHeight() > screenHeight) {
				if (bitmap.getWidth() * screenHeight > bitmap.getHeight() * screenWidth) {
					bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth * bitmap.getHeight()
							/ bitmap.getWidth(), true);
				} else {
					bitmap = Bitmap.createScaledBitmap(bitmap, screenHeight * bitmap.getWidth()
							/ bitmap.getHeight(), screenHeight, true);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {

		try {
			communicator.onPostExecute(bitmap);
			// The callback runs first. The dialog is dismissed only if getWindow returns non-null,
			// and any exception is printed.
			if(dialog.getWindow() != null){
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPostExecute(bitmap);
	}

	public Bitmap getBitmapFromAsset(Context context, String strName) {
		AssetManager assetManager = context.getAssets();
		InputStream istr = null;
		Bitmap bitmap = null;
		try {
			// The path is relative to the assets root. An IOException or a failed decode returns
			// null.
			istr = assetManager.open(strName);
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inSampleSize = 0; // tweak value for your needs
			bitmap = BitmapFactory.decodeStream(istr, null, o);
			istr.close();
		} catch (IOException e) {
		}
		return bitmap;
	}
}
