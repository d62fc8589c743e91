package com.syberex.ilockos10.pro;

import android.app.Activity;
import android.os.Bundle;

import com.syberex.ilockos10.pro.ultils.SharedPreferencesUtil;

/**
 * Base of the app's screens. The preferences are made ready before a subclass calls
 * setContentView, because its onContentChanged may already write them.
 */
public class BaseActivity extends Activity {

    protected boolean isShowAd() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferencesUtil.init(this);
        super.onCreate(savedInstanceState);
    }
}
