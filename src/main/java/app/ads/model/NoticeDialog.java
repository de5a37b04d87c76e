/*
 * Parses a JSON configuration into a set of notice pages once, then shows them one at a time as a
 * non-cancelable dialog over the most recently tracked activity. handleResponse drives the
 * sequence: it takes the page whose priority equals the head of a descending id queue and removes
 * it from the map and queue. It then checks a stored show rule on the main thread and posts
 * showDialog after one second. When a rule blocks a page, or the dialog's button is the continue
 * kind, handleResponse runs again with the same response to try the next page; the other button
 * kind ends the app through exitFromDialog.
 */
package app.ads.model;

import app.assets.LogUtil;
import app.assets.MainThread;
import app.assets.MainThreadRunner;
import app.assets.PrefsStore;
import app.boot.AdSdkManager;
import app.config.xml.SplashConfig;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.analytics.AdHolder;
import app.analytics.callback.AnalyticsCallback;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.xszc.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialog {
    /**
     * Used both as the log tag and as the preferences store name for every show-rule flag, day and
     * counter.
     */
    public static String LOG_TAG = StringDecoder.decode(new byte[]{}, 138);
    /**
     * Created on the first getInstance call, without locking; its fields carry the queue state
     * between handleResponse calls.
     */
    public static NoticeDialog instance;
    /**
     * Pages keyed by a string read from each JSON entry; each page is removed when it is picked,
     * so hasPendingPages turns false once the map is empty.
     */
    public HashMap<String, AdData> pages = new HashMap<>();
    public AdData currentPage;
    /**
     * Filled with ids during parsing, then rebuilt from pageIds on each pass as the working queue
     * whose head is dropped.
     */
    public List<Integer> pendingIds = new ArrayList<>();
    /**
     * Sorted descending by parseConfig, so the highest id is consumed first.
     */
    public Integer[] pageIds;
    /**
     * The ids in their parsed order, before sorting.
     */
    public Object[] rawIds;
    /**
     * Set after the first parseConfig attempt, whether it succeeded or not, so later calls reuse
     * the existing state.
     */
    public boolean loaded;
    public Dialog dialog;
    public TextView contentView;
    public TextView titleView;
    public Button actionButton;

    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }

        return instance;
    }

    /**
     * Casts each element and throws ClassCastException on any non-Integer; turns List.toArray
     * results back into typed arrays.
     */
    public Integer[] toIntegerArray(Object[] objs) {
        Integer[] ints = new Integer[objs.length];
        for (int i = 0; i < objs.length; i++) {
            ints[i] = (Integer) objs[i];
        }

        return ints;
    }

    /**
     * Each call advances the queue by one page: with ids [5, 3, 1], the page whose priority is 5
     * is picked, the queue becomes [3, 1], and the next call picks priority 3.
     */
    public void handleResponse(final String response) {
        // Closes any dialog still open before another can be shown.
        if (dialog != null) {
            dialog.dismiss();
        }

        parseConfig(response);
        if (hasPendingPages(response) && pageIds.length > 0) {
            pendingIds = new ArrayList<>(Arrays.asList(pageIds));
            for(Map.Entry<String, AdData> entry : pages.entrySet()) {
                // If several pages share the head priority, the last one in map iteration order
                // wins; if none match, currentPage keeps its earlier value.
                if (entry.getValue().getPriority() == pendingIds.get(0)) {
                    currentPage = entry.getValue();
                }
            }

            LogUtil.logDebugEvent(LOG_TAG, Decrypter.dec(new byte[]{}, 163) + pendingIds);
            pendingIds.remove(0);
            pages.remove(currentPage.getLabel());
            // Rebuilds pageIds from the shortened list so the next call starts from the next id.
            pageIds = toIntegerArray(pendingIds.toArray());
            LogUtil.logDebugEvent(LOG_TAG, StringDecoder.decode(new byte[]{}, 150) + pageIds);
            if (currentPage != null) {
                LogUtil.logDebugEvent(LOG_TAG, Decrypter.dec(new byte[]{}, 203) + currentPage.getLabel() + StringDecoder.decode(new byte[]{}, 151) + currentPage.getHeight());
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page's height field selects its show rule.
                        switch (currentPage.getHeight()) {
                            // shown only once
                            case 1001:
                                // The per-label flag is written before showing, so the page is
                                // never offered again after its first display.
                                if (!PrefsStore.getBoolean(getLogTag(), Decrypter.dec(new byte[]{}, 244) + currentPage.getLabel(), false)) {
                                    PrefsStore.putBoolean(getLogTag(), Decrypter.dec(new byte[]{}, 145) + currentPage.getLabel(), true);
                                    MainThread.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentPage, response);
                                        }
                                    }, 1000);
                                } else {
                                    // Skips this page and tries the next queued one with the same
                                    // response.
                                    handleResponse(response);
                                }
                                break;
                            // shown once per day
                            case 1002:
                                // Day of year when this label was last shown; -1 means no value is
                                // stored.
                                int lastDay = PrefsStore.getInt(getLogTag(), Decrypter.dec(new byte[]{}, 85) + currentPage.getLabel(), -1);
                                Calendar calendar = Calendar.getInstance();
                                int today = calendar.get(Calendar.DAY_OF_YEAR);
                                // For example, a stored 45 with today 46 shows the page and stores
                                // 46; a stored 46 skips it until the day changes.
                                if (lastDay == -1 || lastDay != today) {
                                    PrefsStore.putInt(getLogTag(), StringDecoder.decode(new byte[]{}, 184) + currentPage.getLabel(), today);
                                    LogUtil.logDebugEvent(getLogTag(), StringDecoder.decode(new byte[]{}, 240) + PrefsStore.getInt(getLogTag(), StringDecoder.decode(new byte[]{}, 180), 0));
                                    MainThread.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentPage, response);
                                        }
                                    }, 1000);
                                } else {
                                    handleResponse(response);
                                }
                                break;
                            // shown until the stored count reaches the page's limit
                            case 1003:
                                // Stored show count for this label, default 0; the limit is the
                                // width field, read in parseConfig only for this rule. With width
                                // 3 the page shows while the count is 0, 1 or 2, storing 1, 2 and
                                // 3, and the next call skips it.
                                int todayCount = PrefsStore.getInt(getLogTag(), Decrypter.dec(new byte[]{}, 44) + currentPage.getLabel(), 0);
                                if (todayCount < currentPage.getWidth()) {
                                    PrefsStore.putInt(getLogTag(), StringDecoder.decode(new byte[]{}, 186) + currentPage.getLabel(), todayCount + 1);
                                    LogUtil.logDebugEvent(getLogTag(), StringDecoder.decode(new byte[]{}, 210) + PrefsStore.getInt(getLogTag(), Decrypter.dec(new byte[]{}, 207) + currentPage.getLabel(), 0));
                                    MainThread.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentPage, response);
                                        }
                                    }, 1000);
                                } else {
                                    handleResponse(response);
                                }
                                break;
                            // Any other height value shows nothing and ends the chain for this
                            // response.
                            default:

                                break;
                        }
                    }
                });
            }
        }
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Forwards the parameters to the registered analytics callback and does nothing when none is
     * set.
     */
    public static void reportEvent(Context context, HashMap<String, String> params) {
        AnalyticsCallback analyticsCallback = AdHolder.analyticsCallback;
        if (analyticsCallback != null) {
            analyticsCallback.onEvent(context, StringDecoder.decode(new byte[]{}, 238), params);
        }
    }

    /**
     * Returns without showing, which also stops the chain, when there is no activity, the API
     * level is below 17 (isDestroyed needs 17), or the activity is finishing or destroyed.
     */
    public void showDialog(final AdData adData, final String response) {
        Activity activity = AdSdkManager.getSdkInstance().getLastActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Reports a show event carrying the page label before the view is built.
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 239), adData.getLabel());
        params.put(StringDecoder.decode(new byte[]{}, 179), Decrypter.dec(new byte[]{}, 155));
        reportEvent(activity, params);

        SplashConfig.getInstance().hideSystemUi(activity);

        // Back presses and outside touches cannot close it, so the button is the only way to
        // dismiss it.
        dialog = new Dialog(activity, R.style.p8d);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout v;
        // Display mode 0 picks one layout and any other value picks the other; both must contain
        // the view ids looked up below.
        if (SplashConfig.getInstance().getDisplayMode() == 0 ) {
            v = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.q3a, null);
        } else {
            v = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.w2h, null);
        }

        contentView = (TextView) v.findViewById(R.id.rct);
        titleView = (TextView) v.findViewById(R.id.okg);
        actionButton = (Button) v.findViewById(R.id.htj);
        // The page's url field becomes the scrollable body text and its target field the title.
        contentView.setText(adData.getUrl());
        titleView.setText(adData.getTarget());
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Count selects the button's role: 1 exits the app, 2 continues to the next page; other
        // values keep the layout's default text, and the button then only cancels.
        if (adData.getCount() == 1) {
            actionButton.setText(R.string.dhg);
        } else if (adData.getCount() == 2) {
            actionButton.setText(R.string.yu7);
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The continue branch posts the next dialog with a one-second delay, so the dialog
                // field still refers to this dialog when it is cancelled below.
                if (adData.getCount() == 1) {
                    exitFromDialog();
                } else if (adData.getCount() == 2) {
                    handleResponse(response);
                }
                getDialog(NoticeDialog.this).cancel();
            }
        });


        // The root layout fills the dialog window.
        dialog.setContentView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout ll_container = (LinearLayout) v.findViewById(R.id.ll_container);
        // The inner container is re-laid out to wrap its content height (-2 is WRAP_CONTENT) and
        // centered in the root.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.height = -2;
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll_container.setLayoutParams(lp);
        dialog.show();
    }

    public static Dialog getDialog(NoticeDialog noticeDialog) {
        return noticeDialog.dialog;
    }

    public static AdData getCurrentPage(NoticeDialog noticeDialog) {
        return noticeDialog.currentPage;
    }

    public static void finishApp(NoticeDialog noticeDialog) {
        noticeDialog.exitFromDialog();
    }

    /**
     * True only when the config is non-empty, parses as JSON, contains a marker string and pages
     * remain; empty or invalid input gives false.
     */
    public boolean hasPendingPages(String config) {
        if(TextUtils.isEmpty(config)) {
            LogUtil.logDebugMessage(LOG_TAG, Decrypter.dec(new byte[]{}, 172));
            return false;
        }

        try {
            JSONObject json = new JSONObject(config);
            // A substring test on the re-serialized JSON, not a key lookup.
            if (json.toString().contains(Decrypter.dec(new byte[]{}, 192))) {
                return !this.pages.isEmpty();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Runs once per instance. A non-numeric field value makes Integer.parseInt throw
     * NumberFormatException, which the JSONException handler does not catch, so it reaches the
     * caller and loaded stays false.
     */
    public final void parseConfig(String config) {
        if (loaded) {
            return;
        }

        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                if (json.toString().contains(Decrypter.dec(new byte[]{108, 80, 117, 99, 57, 90, 118, 86, 117, 115, 54, 110, 120, 75, 69, 61, 10}, 248))) {
                    // The page entries come from an array nested inside a child object of the
                    // top-level JSON.
                    JSONArray jo = json.optJSONObject(StringDecoder.decode(new byte[]{}, 205)).optJSONArray(Decrypter.dec(new byte[]{}, 206));
                    LogUtil.logDebugEvent(LOG_TAG, StringDecoder.decode(new byte[]{}, 71) + jo.length());
                    for (int i = 0; i < jo.length(); i++) {
                        AdData adData = new AdData();
                        JSONObject adObj = jo.optJSONObject(i);
                        adData.setLabel(adObj.optString(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 46)));
                        adData.setUrl(adObj.optString(Decrypter.dec(new byte[]{}, 90), ""));
                        adData.setTarget(adObj.optString(Decrypter.dec(new byte[]{}, 57), Decrypter.dec(new byte[]{}, 113)));
                        adData.setPriority(Integer.parseInt(adObj.optString(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 142))));
                        int height = Integer.parseInt(adObj.optString(Decrypter.dec(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 167)));
                        adData.setHeight(height);
                        // The limit used by the count rule is read only for height 1003; other
                        // pages keep the default width.
                        if (height == 1003) {
                            adData.setWidth(Integer.parseInt(adObj.optString(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 202))));
                        }

                        adData.setCount(Integer.parseInt(adObj.optString(StringDecoder.decode(new byte[]{}, 142), Decrypter.dec(new byte[]{}, 7))));
                        // The map key and the queued id come from separate fields; handleResponse
                        // links a queued id to its page only through the priority field.
                        pages.put(adObj.optString(Decrypter.dec(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 228)), adData);
                        pendingIds.add(Integer.parseInt(adObj.optString(Decrypter.dec(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 248))));
                    }

                    // rawIds keeps the parse order, while pageIds is a copy that is sorted next.
                    rawIds = pendingIds.toArray();
                    pageIds = toIntegerArray(rawIds);
                    LogUtil.logDebugEvent(LOG_TAG, StringDecoder.decode(new byte[]{}, 15) + rawIds.length + Decrypter.dec(new byte[]{}, 144) + pageIds.length);
                    // sort the ids in descending order
                    for (int m = 0; m < pageIds.length; m++) {
                        for (int n = m + 1; n < pageIds.length; n++) {
                            if (pageIds[m] < pageIds[n]) {
                                int num = pageIds[m];
                                pageIds[m] = pageIds[n];
                                pageIds[n] = num;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Set even when the config is empty or invalid, so a later valid config is never parsed.
        loaded = true;
    }

    /**
     * Ends the app: on API 21 and above it finishes and removes every app task, then finishes the
     * last activity if it is still running, then terminates the process.
     */
    public final void exitFromDialog() {
        Activity activity = AdSdkManager.getSdkInstance().getLastActivity();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 112));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appList = activityManager.getAppTasks();
            if (appList != null) {
                for (ActivityManager.AppTask appTask : appList) {
                    LogUtil.logDebugEvent(LOG_TAG, Decrypter.dec(new byte[]{}, 29) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask(); // 完全退出app
                }

            }
        }

        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }

        // Stops the process, so no code after this call runs.
        System.exit(0);
    }
}
