/*
 * Shows the text of the "policy.txt" asset in a custom font, with a back image that closes the
 * screen.
 */
package com.syberex.ilockos10.pro;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syberex.ilockos10.pro.ultils.Utility;

public class PolicyActivity extends BaseActivity {
    @Override
    protected boolean isShowAd() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        // createFromAsset throws a RuntimeException if the font asset is missing.
        Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/fontsan.otf");
        TextView textView= (TextView) findViewById(R.id.tvPolicy);
        textView.setTypeface(typeface);
        textView.setText(Utility.readAsset(getAssets(),"policy.txt"));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
