/*
 * An Activity that logs its intent's extras at debug level and finishes inside onCreate, so it
 * never shows content.
 */
package com.ynszkf;

import app.assets.LogUtil;

import android.app.Activity;
import android.os.Bundle;

/**
 * The page that an ad of the redirect open type opens with the ad's id; the project holds nothing for it to show,
 * so it notes the id and closes.
 */
public class RedirectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras is null when the intent carries no extras, and the concatenation then prints
        // "null".
        LogUtil.logDebug("RedirectActivity", "ad " + getIntent().getExtras());
        finish();
    }
}
