/*
 * Loads an asset image on a background thread, shrinks it to fit the screen, and hands it to a
 * CommunicatorLoadPhoto callback on the UI thread. The screen size is read once in the
 * constructor. A transparent progress-wheel dialog is shown in onPreExecute and dismissed after
 * the callback runs.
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
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.syberex.ilockos10.pro.R;

import java.io.IOException;
import java.io.InputStream;

public class LoadLockScreenFromAssetTask extends AsyncTask<String, Void, Bitmap> {

	/**
	 * The callback receives null when the asset cannot be opened or decoded.
	 */
	public interface CommunicatorLoadPhoto {
		public void onPostExecute(Bitmap bm);
	}

	private Context mContext;
	private int screenHeight = 0;
	private int screenWidth = 0;
	private Dialog dialog;
	private CommunicatorLoadPhoto communicator;
	public LoadLockScreenFromAssetTask(Context mContext, CommunicatorLoadPhoto communicator) {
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
		// TYPE_SYSTEM_ALERT lets the dialog appear from a non-activity Context. That window type
		// needs the SYSTEM_ALERT_WINDOW permission.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		// At least one path is required and only the first is used. It is read outside the try, so
		// an empty argument list throws past the catches.
		String assetPath = params[0];

		try {
			bitmap = getBitmapFromAsset(mContext, assetPath);
			// Scaling keeps the aspect ratio and fits the side that is longer against the screen's.
			// A 2000x1000 asset on a 1080x1920 screen becomes 1080x540.
			if (bitmap != null && (bitmap.getWidth() > screenWidth || bitmap.getHeight() > screenHeight)) {
				// Compares the bitmap's and the screen's width/height ratios by cross-multiplying,
				// which avoids integer division.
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
			// The callback runs before the dialog is dismissed. An exception from either is
			// printed and swallowed.
			communicator.onPostExecute(bitmap);
			dialog.dismiss();
			Log.d("thunt", "onPostExecute: " + dialog);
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
			// The path is relative to the assets root. An IOException leaves bitmap null, and
			// decodeStream also returns null when it cannot decode.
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
