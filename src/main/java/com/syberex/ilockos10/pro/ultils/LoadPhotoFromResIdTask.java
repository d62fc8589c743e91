/*
 * Decodes a drawable resource into a Bitmap on a background thread, halving it while decoding,
 * then shrinking it to fit the screen size captured at construction while keeping its aspect
 * ratio. execute takes one resource id, doInBackground decodes and scales it, and onPostExecute
 * passes the result, possibly null, to the CommunicatorLoadPhoto callback on the main thread.
 */
package com.syberex.ilockos10.pro.ultils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

public class LoadPhotoFromResIdTask extends AsyncTask<Integer, Void, Bitmap> {

	private Context mContext;
	private CommunicatorLoadPhoto communicator;
	private int screenWidth;
	private int screenHeight;
	private Dialog dialog;
	
	public LoadPhotoFromResIdTask (Context context, CommunicatorLoadPhoto communicator) {
		mContext = context;
		this.communicator = communicator;
		// Screen size is read once here, so a later rotation does not change the fit target.
		DisplayMetrics display = mContext.getResources().getDisplayMetrics();
		screenWidth = display.widthPixels;
		screenHeight = display.heightPixels;
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected Bitmap doInBackground(Integer... params) {
		int resId = params[0];
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, one quarter of the pixels.
		options.inSampleSize = 2;
		Bitmap photo = null;
		try {
			photo = BitmapFactory.decodeResource(mContext.getResources(), resId, options);
			/**
			 * resize the bitmap if its size is too large
			 */
			if (photo.getWidth() > screenWidth || photo.getHeight() > screenHeight) {
				// Cross-multiplying compares the photo's width-to-height ratio with the screen's
				// without floating-point division.
				if (photo.getWidth() * screenHeight > photo.getHeight() * screenWidth) {
					int newWidth = screenWidth;
					// For images wider than the screen's ratio the width is pinned to the screen
					// width and the height keeps the ratio. For example, 1600x800 on a 1080-wide screen becomes
					// 1080x540, with integer division truncating.
					int newHeight = photo.getHeight()*newWidth/photo.getWidth();
					photo = Bitmap.createScaledBitmap(photo, newWidth, newHeight, true);
				}
				else {
					int newHeight = screenHeight;
					// Taller images are pinned to the screen height, so 800x2400 on a 1080x1920
					// screen becomes 640x1920.
					int newWidth = photo.getWidth()*newHeight/photo.getHeight();
					photo = Bitmap.createScaledBitmap(photo, newWidth, newHeight, true);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the decode yields nothing or an exception was caught above.
		return photo;
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		try {
			communicator.onPostExecute(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
	
	
	public static interface CommunicatorLoadPhoto {
		public void onPostExecute (Bitmap photo);
	}

}
