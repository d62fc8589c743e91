/*
 * Shows the wallpapers listed by Utility as a grid of asset thumbnails and, on a tap, stores the
 * tapped wallpaper's path, passes it to Utility.onRunning and closes. The grid's count comes from
 * the wallpaper list, while each cell shows the thumbnail at the same index, so the thumbnail list
 * must have at least as many entries, in the same order. Both lists are read once here and shared
 * by the adapter and the click listener.
 */
package com.syberex.ilockos10.pro;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.syberex.ilockos10.pro.ultils.SharedPreferencesUtil;
import com.syberex.ilockos10.pro.ultils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The app's own wallpapers as thumbnails. A pick saves the wallpaper's asset path as "imageid"
 * and reloads the lock screen's background.
 */
public class SetWallpagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpager);
        // Read once per screen; the adapter and the listener below both capture these same lists.
        final List<String> thumbs = Utility.getThumbs();
        final List<String> wallpapers = Utility.getWallpapers();
        GridView grid = (GridView) findViewById(R.id.grv_wallpager);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return wallpapers.size();
            }

            @Override
            public Object getItem(int position) {
                return wallpapers.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = (ImageView) convertView;
                // Only a freshly built cell gets its size and scale type; a recycled cell keeps
                // the ones it was given.
                if (image == null) {
                    image = new ImageView(SetWallpagerActivity.this);
                    // Cell height is 160 passed through Utility.pxToDip, and the width fills the
                    // column.
                    image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            Utility.pxToDip(SetWallpagerActivity.this, 160)));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Decoded again on every bind, recycled cells included, so a reused cell shows
                // this position's thumbnail; try-with-resources closes the asset stream, and on an
                // IOException the cell keeps whatever bitmap it had.
                try (InputStream stream = getAssets().open(thumbs.get(position))) {
                    image.setImageBitmap(BitmapFactory.decodeStream(stream));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored value is the wallpaper's asset path, the same string handed to
                // onRunning next.
                SharedPreferencesUtil.savePreferences(SetWallpagerActivity.this, "imageid", wallpapers.get(position));
                Utility.onRunning(SetWallpagerActivity.this, wallpapers.get(position));
                finish();
            }
        });
    }
}
