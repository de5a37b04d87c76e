/*
 * Reads launch settings from the manifest meta-data: text through getConfigValue, numbers through
 * getInt with a default, and flags through Boolean.parseBoolean. It also builds the default splash
 * view, shows a plain message dialog, sets full-screen window flags and finds the launcher
 * activity through the package manager. The single instance is created eagerly, but each call
 * looks up the SDK's context at that moment, so values follow whichever context AdSdkManager
 * holds.
 */
package app.config.xml;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.assets.AndroidUtils;
import app.boot.AdSdkManager;

import java.util.List;

/**
 * The game's launch settings: values from the manifest's meta-data, and the splash activity, which is the one that
 * the launcher starts.
 */
public class SplashConfig {

    private static final SplashConfig instance = new SplashConfig();

    public static SplashConfig getInstance() {
        return instance;
    }

    public static SplashConfig secondaryText() {
        // Another accessor for the same single instance.
        return instance;
    }

    public static final String SCREEN_ORIENTATION = "screen_orientation";
    public static final String LABEL = "label";
    public static final String TAGS = "tags";
    public static final String AGE_RATING = "age_rating";
    /**
     * A prefix: the rating's number is appended, so rating 2 reads the key age_tip_2.
     */
    public static final String AGE_TIP = "age_tip_";
    public static final String SHOW_CLOSE_BUTTON = "show_close_button";
    public static final String FORCE_UPDATE = "force_update";
    public static final String SHOW_FOOTER = "show_footer";

    public String getConfigValue(String key) {
        return AndroidUtils.getMetaDataString(context(), key);
    }

    /** The requested orientation (an ActivityInfo.SCREEN_ORIENTATION_ value), unspecified by default. */
    public int getDisplayMode() {
        // A missing or non-numeric entry gives SCREEN_ORIENTATION_UNSPECIFIED.
        return getInt(SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** The company's label; "" where the game has none. */
    public String getLabel() {
        return getConfigValue(LABEL);
    }

    /** What the consent screen shows besides the agreement, comma-separated; null where nothing is set. */
    public String[] getTags() {
        String tags = getConfigValue(TAGS);
        // "a,b" gives {"a", "b"}. split keeps spaces, so "a, b" gives "a" and " b".
        return TextUtils.isEmpty(tags) ? null : tags.split(",");
    }

    /** The age rating: 1, 2 or 3, or 0 where the game shows none. */
    public int getVersionCode() {
        // Reads age_rating, not the app's version code; a missing or non-numeric value gives 0.
        return getInt(AGE_RATING, 0);
    }

    /** Whether the game hides its update window at start. */
    public boolean isShowCloseButton() {
        // Only the text "true", in any case, gives true; a missing value or "1" gives false.
        return Boolean.parseBoolean(getConfigValue(SHOW_CLOSE_BUTTON));
    }

    /** Whether the app is a debuggable build. */
    public boolean isDebugMode() {
        // Read from the installed app's info flags, not from meta-data.
        return (context().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether the game must be updated before it is played. */
    public boolean isForceUpdate() {
        return Boolean.parseBoolean(getConfigValue(FORCE_UPDATE));
    }

    /** Whether the default splash shows the game's name at its foot. */
    public boolean isShowFooter() {
        return Boolean.parseBoolean(getConfigValue(SHOW_FOOTER));
    }

    /** The splash that covers the game while the splash ad loads: a plain screen, with the game's icon and name at its foot. */
    public View createDefaultSplashView(Activity activity, boolean showFooter) {
        FrameLayout splash = new FrameLayout(activity);
        // A white full frame. The optional footer is a black label with the app's icon to its
        // left, sized to its content (-2 is WRAP_CONTENT) and anchored bottom centre.
        splash.setBackgroundColor(Color.WHITE);
        if (showFooter) {
            TextView footer = new TextView(activity);
            footer.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
            footer.setTextColor(Color.BLACK);
            footer.setCompoundDrawablesWithIntrinsicBounds(activity.getApplicationInfo().loadIcon(activity.getPackageManager()), null, null, null);
            footer.setGravity(Gravity.CENTER_VERTICAL);
            splash.addView(footer, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        return splash;
    }

    /** The text that explains the given age rating. */
    public String loadSubtitleText(Activity activity, int ageRating) {
        // The activity is not used; the text is the meta-data entry of the age_tip_ prefix plus
        // the rating.
        return getConfigValue(AGE_TIP + ageRating);
    }

    public void showExitDialog(Activity activity, String text) {
        // A plain message whose OK button only closes the dialog; nothing here ends the game.
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Set once the update notice (app.notice.dialog.UpdateDialogTask) is done with: closed, or not needed. */
    public boolean testMode;

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /** Shows the game's screens full screen. */
    public void applyWindowFlags(Activity activity) {
        // Only adds FLAG_FULLSCREEN to the window; it sets no system UI visibility flags.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void hideSystemUi(Activity activity) {
        // Same as applyWindowFlags.
        applyWindowFlags(activity);
    }

    private int getInt(String key, int defaultValue) {
        try {
            // Missing values (parseInt rejects null too) and text such as "2.0" fail to parse and
            // give the default.
            return Integer.parseInt(getConfigValue(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The launcher activity's class name, or "" where there is none. */
    public String getTitleText() {
        Context context = context();
        // Asks the package manager for this package's launcher activities; with several, the first
        // one returned is used.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        // Returns a fully qualified class name, not text shown to the user.
        return found.isEmpty() ? "" : found.get(0).activityInfo.name;
    }

    /** The launcher activity's name as Activity.getLocalClassName gives it, or "" where there is none. */
    public String getSplashActivityName() {
        String name = getTitleText();
        String prefix = context().getPackageName() + ".";
        // With package com.example.game, the activity com.example.game.ui.Splash gives ui.Splash,
        // and a class outside the package keeps its full name.
        return name.startsWith(prefix) ? name.substring(prefix.length()) : name;
    }

    private static Context context() {
        // Looked up on each call rather than cached.
        return AdSdkManager.getSdkInstance().getContext();
    }
}
