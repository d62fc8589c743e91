/*
 * Stores two boolean flags, service control and night mode, in the private preferences file named
 * DATANAME; both read false until set.
 */
package com.syberex.ilockos10.pro.ultils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesNightShift {

	private Context mContext = null;

	private SharedPreferences mPreferences = null;


	public PreferencesNightShift(Context mContext) {
		super();
		this.mContext = mContext;
		mPreferences = mContext.getSharedPreferences("DATANAME", Context.MODE_PRIVATE);
	}


		public void setOnOffServiceControl(Boolean enabled) {

			SharedPreferences.Editor editor = mPreferences.edit();

			editor.putBoolean("OnOffServiceControl", enabled);

			// commit writes synchronously on the calling thread, so the value is persisted when
			// the setter returns.
			editor.commit();
		}

		public Boolean getOnOffServiceControl() {

			return mPreferences.getBoolean("OnOffServiceControl", false);

		}


		public Boolean getNightMode() {

			return mPreferences.getBoolean("OnOffServiceNight", false);

		}



		public void setNightMode(Boolean enabled) {

			SharedPreferences.Editor editor = mPreferences.edit();

			editor.putBoolean("OnOffServiceNight", enabled);

			editor.commit();
		}
}
