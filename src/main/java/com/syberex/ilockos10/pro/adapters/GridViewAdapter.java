/*
 * Turns Model notifications into list items. getItemView holds the binding so
 * GridViewServiceAdapter can share it, passing its own list and itself as owner. A clear press
 * broadcasts to NotificationListener inside this package, drops the model from the shared list and
 * refreshes the owner; a tap on the item sends its PendingIntent if it has one.
 */
package com.syberex.ilockos10.pro.adapters;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberex.ilockos10.pro.NotificationListener;
import com.syberex.ilockos10.pro.R;
import com.syberex.ilockos10.pro.models.Model;

import java.util.List;

/**
 * Notification items of the lock screen: icon, title, text and time. A tap sends the item's
 * PendingIntent; its clear button asks NotificationListener to cancel it (Model's parcel leaves out
 * whether it is clearable; Android cancels for a listener only what can be cleared).
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<Model> mModelList;

    public GridViewAdapter(Context context, List<Model> models) {
        mContext = context;
        mModelList = models;
    }

    @Override
    public int getCount() {
        return mModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This adapter passes itself as owner, so a clear refreshes this list.
        return getItemView(mContext, mModelList, this, position, convertView, parent);
    }

    /**
     * Builds one item of models for the adapter owner, which is told when an item is cleared.
     */
    static View getItemView(final Context context, final List<Model> models, final BaseAdapter owner,
                            int position, View convertView, ViewGroup parent) {
        // A recycled view is rebound in place instead of being inflated again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
        final Model model = models.get(position);
        // A null icon leaves the image empty; otherwise the bytes are decoded on each bind.
        byte[] icon = model.getImaBitmap();
        ((ImageView) view.findViewById(R.id.img_item_icon))
                .setImageBitmap(icon == null ? null : BitmapFactory.decodeByteArray(icon, 0, icon.length));
        ((TextView) view.findViewById(R.id.tv_item_title)).setText(model.getTitle());
        ((TextView) view.findViewById(R.id.tv_item_text)).setText(model.getName());
        ((TextView) view.findViewById(R.id.tv_item_time)).setText(DateFormat.format("hh:mm a", model.getTime()));
        // The listeners are set anew on each bind, so a recycled view acts on the model it now
        // shows.
        view.findViewById(R.id.tv_item_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NotificationListener.ACTION_NOTIFY);
                // Limits delivery to this app's own receivers.
                intent.setPackage(context.getPackageName());
                intent.putExtra("command", "clearnoti");
                // The model's id tells the receiver which notification to cancel.
                intent.putExtra("idNotyRemove", model.getIdNoty());
                context.sendBroadcast(intent);
                // Removed by object, not position, so the right entry goes even if positions
                // shifted since the bind; List.remove drops the first element equal to it.
                models.remove(model);
                // The owner is whichever adapter built this view, so that adapter's list redraws.
                owner.notifyDataSetChanged();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no PendingIntent a tap does nothing.
                if (model.getPendingIntent() != null) {
                    try {
                        model.getPendingIntent().send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return view;
    }
}
