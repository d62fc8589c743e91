/*
 * Decodes an image file from a filesystem path on a background thread and corrects its orientation
 * with Utility.adjustImageOrientation. It then scales the result down to fit the screen measured
 * at construction and passes it to a CommunicatorLoadPhoto callback on the UI thread. Unlike the
 * asset loaders, it shows no progress dialog.
 */
package com.syberex.ilockos10.pro.ultils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LoadLockScreenStringPathTask extends AsyncTask<String, Void, Bitmap> {

	public interface CommunicatorLoadPhoto {
		public void onPostExecute(Bitmap bm);
	}

	private Context mContext;
	private int screenHeight = 0;
	private int screenWidth = 0;

	private CommunicatorLoadPhoto communicator;

	public LoadLockScreenStringPathTask(Context mContext, CommunicatorLoadPhoto communicator) {
		this.mContext = mContext;
		this.communicator = communicator;

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		try {
			String filePath = params[0];
			InputStream in = new FileInputStream(filePath);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel instead of four, dropping alpha. inSampleSize 1
			// decodes at full resolution.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 1;
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			// Orientation is fixed before scaling, so the fit check uses the rotated width and
			// height.
			bitmap = Utility.adjustImageOrientation(bitmap, filePath);

			// Any exception during decode, rotation or scaling is printed. The callback then gets
			// the bitmap as last assigned, which may be null or unscaled.
			if (bitmap.getWidth() > screenWidth || bitmap.getHeight() > screenHeight) {
				if (bitmap.getWidth() * screenHeight > bitmap.getHeight() * screenWidth) {
					bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth * bitmap.getHeight()
							/ bitmap.getWidth(), true);
				} else {
					bitmap = Bitmap.createScaledBitmap(bitmap, screenHeight * bitmap.getWidth()
							/ bitmap.getHeight(), screenHeight, true);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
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
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPostExecute(bitmap);
	}

}
