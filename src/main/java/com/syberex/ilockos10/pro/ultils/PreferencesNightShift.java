package com.syberex.ilockos10.pro.ultils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class holds two on/off flags in the private "DATANAME" file. Both read false until they are
 * first set.
 */
public class PreferencesNightShift {

	private Context mContext = null;

	private SharedPreferences mPreferencesp = null;


	public PreferencesNightShift(Context mContext) {
		super();
		this.mContext = mContext;
		mPreferencesp = mContext.getSharedPreferences("DATANAME", Context.MODE_PRIVATE);
	}


		public void setOnOffServiceControl(Boolean noitificationStatus) {

			SharedPreferences.Editor editor = mPreferencesp.edit();

			editor.putBoolean("OnOffServiceControl", noitificationStatus);

			// commit writes synchronously on the calling thread, and its success result is ignored
			// here.
			editor.commit();
		}

		public Boolean getOnOffServiceControl() {

			return mPreferencesp.getBoolean("OnOffServiceControl", false);

		}


		public Boolean getNightMode() {

			return mPreferencesp.getBoolean("OnOffServiceNight", false);

		}



		public void setNightMode(Boolean noitificationStatus) {

			SharedPreferences.Editor editor = mPreferencesp.edit();

			editor.putBoolean("OnOffServiceNight", noitificationStatus);

			editor.commit();
		}
}
