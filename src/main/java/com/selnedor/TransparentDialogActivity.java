/*
 * Shows the text passed in the launching intent in a small window at the top of the screen, while
 * touches outside it still reach whatever lies beneath. onCreate reads the display mode from
 * SplashConfig and uses it to place the window. In mode 0 the window is full width at the top
 * edge; in any other mode it sits below the status bar height. It then inflates the layout, fills
 * the message view and stores a boolean flag in PrefsStore.
 */
package com.selnedor;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.config.xml.SplashConfig;
import app.assets.LogUtil;
import app.assets.PrefsStore;
import app.ui.toast.DensityUtils2;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yh.xszc.vivo.R;

public class TransparentDialogActivity extends Activity {
    public String messageText;
    public TextView messageView;

    /**
     * Looks up a dimension resource by name and returns its pixel size. If no identifier is found
     * (0), the result stays 0; if the lookup throws, it falls back to 30 dp converted to pixels.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            int resourceId = getResources().getIdentifier(Decrypter.decrypt2(new byte[0], 246), Decrypter.decrypt2(new byte[0], 198), Decrypter.decrypt2(new byte[0], 53));
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            statusBarHeight = DensityUtils2.dp2px(this, 30.0f);
        }
        return statusBarHeight;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        int displayMode = SplashConfig.getInstance().getDisplayMode();
        // The mode is requested as the orientation except when target SDK is 27 or higher and the
        // device runs API 26 or 27; in that case only a debug line is logged.
        if (targetSdkVersion < 27 || Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            setRequestedOrientation(displayMode);
        } else {
            LogUtil.logDebug(Decrypter.decrypt2(new byte[0], 199), StringDecoder.decode(new byte[0], 26));
        }
        // Not-touch-modal passes outside touches to the windows behind, and watch-outside-touch
        // still delivers them here as ACTION_OUTSIDE, which onTouchEvent uses to close.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.TOP;
        p.horizontalMargin = 0.0f;
        if (displayMode == 0) {
            // -1 is MATCH_PARENT, so in mode 0 the window spans the full screen width.
            p.width = -1;
            p.verticalMargin = 0.0f;
        }
        // Mode 0 gives y = 0, flush with the top; any other mode shifts the top-anchored window
        // down by getStatusBarHeight() pixels.
        p.y = displayMode == 0 ? 0 : getStatusBarHeight();
        window.setAttributes(p);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransparentDialogActivity.this.finish();
            }
        });
        this.messageText = getIntent().getStringExtra(Decrypter.decrypt2(new byte[0], 18));
        this.messageView = (TextView) findViewById(R.id.message_text);
        if (displayMode == 0) {
            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 154), Decrypter.decrypt2(new byte[0], 160));
            this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
            this.messageView.setGravity(Gravity.LEFT);
            // These new params replace whatever layout params the view had from the layout file.
            RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textViewLayoutParams.leftMargin = DensityUtils2.dp2px(this, 10.0f);
            textViewLayoutParams.rightMargin = DensityUtils2.dp2px(this, 10.0f);
            textViewLayoutParams.topMargin = DensityUtils2.dp2px(this, 2.0f);
            this.messageView.setLayoutParams(textViewLayoutParams);
        }
        // If the intent lacks the extra, messageText is null and the view shows empty text.
        this.messageView.setText(this.messageText);
        PrefsStore.putBoolean2(Decrypter.decrypt2(new byte[0], 162), StringDecoder.decode(new byte[0], 170), true);
    }

    // Closes on a touch outside the window (ACTION_OUTSIDE)
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Any other action gets the default handling; only an outside touch closes the window and
        // consumes the event.
        if (4 != action) {
            return super.onTouchEvent(event);
        }
        finish();
        return true;
    }
}
