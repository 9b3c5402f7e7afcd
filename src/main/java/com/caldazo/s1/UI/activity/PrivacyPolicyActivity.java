/*
 * Shows the privacy-policy layout inside the title-bar frame that BaseActivity provides, sets the
 * page title, and closes the screen when the title bar's back button is pressed.
 */
package com.caldazo.s1.UI.activity;

import android.os.Bundle;
import android.view.View;

import com.caldazo.s1.R;

/**
 * The app's privacy statement, under the shared title bar.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_privacy_policy);
        setTitleText(R.string.privacy_policy_title);
        addBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
