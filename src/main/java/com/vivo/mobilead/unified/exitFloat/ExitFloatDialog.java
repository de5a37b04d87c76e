/*
 * Shows a grid of ad items in a borderless dialog over an activity, and turns exit, back,
 * item-click and exposure events into reports and listener callbacks. render stores the item list,
 * listener and ready time, puts the view in place and attaches every handler, so it has to run
 * before show. On exposure, each visible grid child is paired with the ad at the same index: a
 * JSON array of ids and screen bounds goes into one show report, and a third-party show event is
 * sent per item. Clicks register a per-item app-store callback, handle the jump and report it.
 * dismiss hands each item to part2Global.
 */
package com.vivo.mobilead.unified.exitFloat;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.exitfloat.ExitFloatView;
import com.vivo.mobilead.util.JsonUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExitFloatDialog extends Dialog {
    private UnifiedVivoExitAdListener mAdListener;
    private List<ADItemData> mAdItemDatas;
    private ExitFloatView mExitFloatView;
    private Activity mActivity;
    private long mReadyTime;

    /**
     * Converts the view's on-screen origin into a full rectangle; e.g. a 100x50 view at screen
     * (20, 300) gives left 20, top 300, right 120, bottom 350.
     */
    private Rect getBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Returns "" for a null or empty list, otherwise the JSON array text, which is "[]" when no
     * item produced any field; only indexes below both the child count and the list size are
     * processed.
     */
    private String getMsgAndReportThird(GridView gridView, List<ADItemData> adList) {
        String msg = "";
        if (adList != null && !adList.isEmpty()) {
            // GridView children are only the views currently attached, so items scrolled out of
            // view are not reported here.
            int itemCount = gridView.getChildCount();

            JSONArray array = new JSONArray();
            for (int i = 0; i < itemCount; i++) {
                if (i < adList.size()) {
                    ADItemData data = adList.get(i);
                    View child = gridView.getChildAt(i);
                    JSONObject exposure = new JSONObject();
                    if (!TextUtils.isEmpty(data.getToken())) {
                        JsonUtil.put(exposure, Decrypter.decrypt(new byte[]{}, 143), data.getToken());
                    }
                    if (!TextUtils.isEmpty(data.getAdId())) {
                        JsonUtil.put(exposure, Decrypter.decrypt(new byte[]{}, 31), data.getAdId());
                    }
                    // Prefixing with "" makes the value a non-empty string, so the dsp id is
                    // written for every item.
                    if (!TextUtils.isEmpty("" + data.getDspId())) {
                        JsonUtil.put(exposure, StringDecoder.decode(new byte[]{}, 102), "" + data.getDspId());
                    }

                    AdMaterial adMaterial = data.getAdMaterial();
                    Video video = data.getVideo();
                    String materialId = "";
                    if (adMaterial != null) {
                        materialId = adMaterial.getUuid();
                    }
                    // When both exist, the video id overrides the material uuid.
                    if (video != null) {
                        materialId = video.getVideoId();
                    }
                    if (!TextUtils.isEmpty(materialId)) {
                        JsonUtil.put(exposure, Decrypter.decrypt(new byte[]{}, 97), materialId);

                    }
                    // The bounds stay 0 when the grid has no child at this index, and those zeros
                    // still reach the third-party report below.
                    int top = 0;
                    int left = 0;
                    int right = 0;
                    int bottom = 0;
                    if (child != null) {
                        Rect bounds = getBounds(child);

                        left = bounds.left;
                        top = bounds.top;
                        right = bounds.right;
                        bottom = bounds.bottom;
                        JsonUtil.put(exposure, StringDecoder.decode(new byte[]{}, 13), "" + left);
                        JsonUtil.put(exposure, Decrypter.decrypt(new byte[]{}, 61), "" + top);
                        JsonUtil.put(exposure, Decrypter.decrypt(new byte[]{}, 136), "" + right);
                        JsonUtil.put(exposure, Decrypter.decrypt(new byte[]{}, 72), "" + bottom);
                    }
                    // Unlike the click report, the four leading coordinate slots get -999 here and
                    // the item's bounds fill the last four.
                    ReportUtil.reportAdThirdPartyEvent(data, Constants.AdEventType.SHOW, -999, -999, -999, -999, left, top, right, bottom, "", null);
                    // Items with no field at all are left out of the array.
                    if (exposure.length() > 0) {
                        array.put(exposure);
                    }
                }
            }

            try {
                msg = array.toString();
            } catch (Exception e) {
            }
        }

        return msg;
    }

    /**
     * requestWindowFeature has to run before any content is set, which is why it sits here and
     * setContentView only happens in render; touching outside the dialog cancels it.
     */
    public ExitFloatDialog(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
        setCanceledOnTouchOutside(true);
        Window mWindow = getWindow();
        setOwnerActivity(activity);
        if (mWindow != null) {
            mWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        setFeatureDrawableAlpha(0, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mExitFloatView = new ExitFloatView(activity);
    }

    /**
     * readyTime is held until exposure and then passed to the show report.
     */
    public void render(List<ADItemData> adItemDatas, UnifiedVivoExitAdListener adListener, long readyTime) {
        mAdListener = adListener;
        mAdItemDatas = adItemDatas;
        mReadyTime = readyTime;
        mExitFloatView.render(adItemDatas);
        // 加载 view
        setContentView(mExitFloatView);

        // 点击退出
        mExitFloatView.setOnExitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit closes the dialog and finishes the owning activity, but only while the
                // activity is not already finishing.
                if (mActivity != null && !mActivity.isFinishing()) {
                    dismiss();
                    mActivity.finish();
                }
            }
        });

        // 点击返回
        mExitFloatView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only closes the dialog; the activity stays open.
                if (mActivity != null && !mActivity.isFinishing()) {
                    dismiss();
                }
            }
        });

        mExitFloatView.setOnADWidgetItemClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (adItemDatas != null && analysis != null && adItemDatas.size() >= analysis.position) {
                    // The item is looked up by analysis.position, and the listener later gets
                    // position + 1, so position 0 is reported as index 1.
                    ADItemData data = mAdItemDatas.get(analysis.position);
                    if (data == null) {
                        return;
                    }

                    // The callback forwards app-store notifications for this item to handlerJump
                    // with the host activity; dismiss later moves every item over through
                    // part2Global.
                    PartAppStoreNofityHandler.register(data, new ExtraAppStoreNotifyCallback(data));

                    // These fields are set before dealClick receives analysis, and its result is
                    // saved as the click response before the click is reported.
                    analysis.setAutoDownload(false).setAdType(StringDecoder.decode(new byte[]{}, 161)).setInterfaceVersion(0).setRenderType(4);
                    analysis.setClickResponse(JumpUtil.dealClick(mActivity, data, analysis));

                    ReportUtil.reportAdClick(data, analysis);
                    ReportUtil.reportAdThirdPartyEvent(data, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999, "", analysis.triggerAction);
                    // The listener is always called on the main thread through the handler
                    // manager.
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mAdListener != null) {
                                mAdListener.onAdClick(analysis.position + 1);
                            }
                        }
                    });
                }
            }
        });

        mExitFloatView.setExposureListener(new ExitFloatView.ExposureListener() {
            @Override
            public void onExposure(GridView gridView) {
                String msg = getMsgAndReportThird(gridView, mAdItemDatas);
                // The message is the JSON array built above, and mReadyTime is the value given to
                // render.
                ReportUtil.reportAdShow(msg, Decrypter.decrypt(new byte[]{}, 110), 0, ParserField.MediaSource.VIVO.intValue(), 4, 43, mReadyTime);
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (mAdListener != null) {
                            mAdListener.onAdShow();
                        }
                    }
                });
                AppStoreBroadcast.send();
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back press (repeat count 0) finishes the activity; returning
                // false leaves the event to the dialog's default back handling.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (mActivity!=null){
                        mActivity.finish();
                    }
                    return false;

                }
                return false;
            }
        });
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if (mAdItemDatas != null && mAdItemDatas.size() > 0) {
                Iterator<ADItemData> iter = mAdItemDatas.iterator();
                while (iter.hasNext()) {
                    PartAppStoreNofityHandler.part2Global(iter.next());
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Bound to one ad item, so each clicked item gets its own notification routing to the dialog's
     * activity.
     */
    public class ExtraAppStoreNotifyCallback implements AppStoreNotifyCallback {
        private ADItemData adItemData;

        public ExtraAppStoreNotifyCallback(ADItemData adItemData) {
            this.adItemData = adItemData;
        }

        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData) {
            PartAppStoreNofityHandler.handlerJump(appStoreNotifyData, adItemData, mActivity);
        }
    }
}
