/*
 * Requests native ads from the ad SDK for each AdInfo and registers the attached views with the
 * SDK. It also manages one tracked video view across pause, resume and close. loadAD delays the
 * first request until 3 s after init, then calls loadNativeAD, which hands a NativeAdLoader to the
 * SDK. That loader fills mNativeBeans, and later a RegisterCallback calls registerView to wrap the
 * host view in an SDK container. Caches are keyed by AdInfo id. tVideoView and isQQVideo are
 * single shared slots, so the last registered video wins.
 */
package ad.floaticon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.yh.xszc.vivo.R;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import app.ads.view.NativeAdView;
import app.assets.LogUtil;
import app.assets.MainThread;
import app.boot.AdSdkManager;
import app.init.AdInitializer;
import app.ui.toast.ViewUtils2;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

public class NativeAdController {

    private static final String TAG = null;
    /**
     * ==========信息流部分参数==========
     */
    /**
     * 信息流缓存
     */
    SparseArray<NativeAdView> mNativeBeans = new SparseArray<>();

    /**
     * Keyed by AdInfo id like mNativeBeans; clearTimeOutAd detaches the stored view from its
     * parent before dropping the entry.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * AdInfo of ads registered with a video view, keyed by id; only registerView adds entries and
     * only clearTimeOutAd removes them.
     */
    private SparseArray<AdInfo> msgParams = new SparseArray<>();
    /**
     * Holds only the most recently registered video view; a later video registration replaces it,
     * and pause, resume, close and destroy act on this one alone.
     */
    private NativeVideoView tVideoView;
    /**
     * Decided after the first layout of a video container from the class name of its first child;
     * when true, onResume starts the video without pausing it first.
     */
    public boolean isQQVideo;

    /**
     * Activity that was current at the last registerView; only a resume of this activity is
     * forwarded to onResume, and it stays null until the first registration.
     */
    private Activity currentActivity;

    /**
     * Cleared by the first loadAD call, so the start-up delay applies at most once per controller.
     */
    private boolean isFirstTime = true;//是否是第一次请求


    private int plaqueWidth = -1;

    /**
     * Adds a lifecycle listener to the SDK's application; only onActivityResumed acts, and each
     * constructed controller adds a listener of its own.
     */
    public NativeAdController() {
        AdSdkManager.getSdkInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (currentActivity != null) {
                    if (currentActivity == activity) {
                        onResume();
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * Wraps content in a new SDK container and registers the container with the NativeResponse
     * stored as the bean's extra. This is the step that lets the SDK see the ad view.
     */
    final void registerView(ViewGroup content, List<View> parentViews, AdInfo adInfo, ViewGroup.LayoutParams layoutParams, NativeAdView nativeAdView) {
        NativeResponse nativeResponse = (NativeResponse) nativeAdView.getExtra();
        // With no stored response there is nothing to register, so the failure is reported on
        // adInfo instead.
        if (null == nativeResponse) {
            adInfo.reportFailure(Decrypter.decode(new byte[]{}, 92), Decrypter.decode(new byte[]{}, 239), "", "");
        } else {
            // Remembered so that a later resume of this activity restarts the tracked video.
            currentActivity = AdManager2.getInstance().getCurrentActivity();
            VivoNativeAdContainer vivoNativeAdContainer = new VivoNativeAdContainer(AdSdkManager.getSdkInstance().getApplication());
            ViewGroup parent = (ViewGroup) content.getParent();
            // With a parent, the container takes content's place in that parent, using the passed
            // layout params or else content's own, and content becomes the container's only child
            // at wrap_content size.
            if (parent != null) {
                ViewGroup.LayoutParams params = layoutParams;
                if (null == params) {
                    params = content.getLayoutParams();
                }
                // Content must leave its parent before it goes into the container, because a view
                // that already has a parent cannot be added elsewhere.
                parent.removeView(content);
                parent.addView(vivoNativeAdContainer, params);
                vivoNativeAdContainer.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // 没有父容器时，把子View移入广告容器，再把广告容器放回原容器
                List<View> views = new ArrayList<>();
                // Children and their layout params are snapshotted first, because removing
                // children while indexing over content would shift the indices under the loop.
                List<ViewGroup.LayoutParams> lpList = new ArrayList<>();
                for (int i = 0; i < content.getChildCount(); i++) {
                    views.add(content.getChildAt(i));
                    lpList.add(content.getChildAt(i).getLayoutParams());
                }
                for (int i = 0; i < views.size(); i++) {
                    try {
                        View view = views.get(i);
                        content.removeView(view);
                        vivoNativeAdContainer.addView(view, lpList.get(i));
                    } catch (Exception e) {
                        LogUtil.logDebug(Decrypter.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 36) + e.getMessage());
                    }
                }
                // The container, now holding the former children, is added back into content at
                // full width, wrap-content height and centred.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                content.addView(vivoNativeAdContainer, params);
            }
            // A decoded marker on the bean's icon url selects the video path, where the bean's
            // view is taken as the NativeVideoView built by the loader.
            if (nativeAdView.getIconUrl() == Decrypter.decode(new byte[]{}, 233)) {
                NativeVideoView nativeVideoView = (NativeVideoView) nativeAdView.getView();
                if (null != nativeVideoView) {
                    tVideoView = nativeVideoView;
                    // Fires on the next layout pass and unregisters itself at once, so isQQVideo
                    // is decided only once per registration.
                    nativeVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            nativeVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            View mQQcontainerView = vivoNativeAdContainer.findViewById(R.id.l8r);
                            // isQQVideo changes only when the container has children and contains
                            // the R.id.l8r view; otherwise it keeps its previous value.
                            if (vivoNativeAdContainer.getChildCount() > 0 && mQQcontainerView != null) {
                                if (((ViewGroup) vivoNativeAdContainer.getChildAt(0)).getClass().getName().contains(Decrypter.decode(new byte[]{}, 69))) {
                                    isQQVideo = true;
                                } else {
                                    isQQVideo = false;
                                }
                            }
                        }
                    });
                    // Only ads registered together with a video view are recorded in msgParams.
                    msgParams.put(adInfo.getId(), adInfo);
                    nativeResponse.registerView(vivoNativeAdContainer, vivoNativeAdContainer, nativeVideoView);
                } else {
                    nativeResponse.registerView(vivoNativeAdContainer, vivoNativeAdContainer);
                }
            } else {
                nativeResponse.registerView(vivoNativeAdContainer, vivoNativeAdContainer);
            }
        }
    }


    /**
     * Drops every cache entry for the ad's id and detaches its view; tVideoView is not touched, so
     * a playing video is released only by closeMsg or onDestroy.
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        final int id = adInfo.getId();
        mNativeBeans.remove(id);
        msgParams.remove(id);
        ViewUtils2.removeView(mNativeViews.get(id));
        mNativeViews.remove(adInfo.getId());
    }

    /**
     * Acts on the single tracked video, whichever ad closed: it pauses it, releases it, forgets it
     * and resets isQQVideo.
     */
    public void closeMsg(AdInfo adInfo) {//关闭时请参考此方法，详细释放在这里
        if (null != tVideoView) {
            tVideoView.pause();
            tVideoView.release();//最终释放
            // Nulling the reference stops onPause, onResume and onDestroy from reaching a released
            // player.
            tVideoView = null;
            LogUtil.logDebugEvent(Decrypter.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 189));
        }
        isQQVideo = false;
    }

    /**
     * A first request made less than 3 s after SDK init waits until 3 s have passed. For example,
     * init at t=0 and a call at t=1200 ms posts loadNativeAD with a 1800 ms delay. A delta of 0 or
     * less, or of 3000 ms or more, loads at once.
     */
    public void loadAD(final AdInfo adInfo) {
        LogUtil.logDebugEvent(Decrypter.decode(new byte[]{}, 2), Decrypter.decode(new byte[]{}, 148) + adInfo.getId() + StringDecoder.decode(new byte[]{}, 228) + adInfo.getType());
        if (isFirstTime) {
            LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 245));
            isFirstTime = false;
            long delta = System.currentTimeMillis() - AdInitializer.getInstance().getInitTime();
            // 初始化后不足3秒时延迟到满3秒再请求
            if (0 < delta && delta < 3*1000) {
                MainThread.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 99), Decrypter.decode(new byte[]{}, 175));
                        loadNativeAD(adInfo);
                    }
                }, 3*1000 - delta);
            } else {
                loadNativeAD(adInfo);
            }
            // Returning here keeps the first request from being loaded a second time below.
            return;
        }

        loadNativeAD(adInfo);
    }

    public void loadNativeAD(AdInfo adInfo) {
        // When adInfo's decoded param matches the decoded value, the request is skipped silently
        // and no error is reported.
        if (TextUtils.equals(adInfo.getParam(Decrypter.decode(new byte[]{}, 145)), StringDecoder.decode(new byte[]{}, 23))) {
            return;
        }
        LogUtil.logDebugEvent(Decrypter.decode(new byte[]{}, 96), Decrypter.decode(new byte[]{}, 180) + adInfo.getId() + Decrypter.decode(new byte[]{}, 127) + adInfo.getType());

        // Only the code id is set on the request parameters.
        NativeAdParams.Builder builder = new NativeAdParams.Builder(adInfo.getCodeId());

        // A new NativeAdLoader for each request carries this controller and adInfo into the SDK
        // callbacks, and load results arrive there rather than here.
        VivoNativeAd adModel = new VivoNativeAd(AdSdkManager.getSdkInstance().getActivity(), builder.build(), new NativeAdLoader(this, adInfo));

        adModel.loadAd();
    }

    /**
     * Releases the tracked video view; isQQVideo is reset only when there is one.
     */
    public void onDestroy() {
        if (null != tVideoView) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    /**
     * The lifecycle listener forwards only resumes, so pausing happens only when a caller invokes
     * this method.
     */
    public void onPause() {
        if (null != tVideoView) {
            LogUtil.logDebugEvent(Decrypter.decode(new byte[]{}, 250), Decrypter.decode(new byte[]{}, 174));
            tVideoView.pause();
        }
    }

    /**
     * Restarts the tracked video. When isQQVideo is false it pauses before start, so the sequence
     * is pause then start. Any Throwable from the player is printed and swallowed, so a resume
     * callback never propagates it.
     */
    public void onResume() {

        if (null != tVideoView) {
            LogUtil.logDebugEvent(Decrypter.decode(new byte[]{}, 140), Decrypter.decode(new byte[]{}, 41) + isQQVideo);
            try {
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

}
