// Stands for the interactive-ad SDK (com.wrapper.ZkViewSDK) that plays the downloaded interactive (zk) files of
// reward ads; it is an outside renderer that no registry serves. A plain stand-in: members the SDK calls only.
package com.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads an interactive file into a full-screen view. The stand-in plays no interactive content: a file that is
 * there loads as a plain empty view and reports loaded; no file, no view.
 */
public class ZkViewSDK {
    private static final ZkViewSDK INSTANCE = new ZkViewSDK();

    public static ZkViewSDK getInstance() {
        return INSTANCE;
    }

    public View loadFullView(Activity activity, Context appContext, String filePath, boolean fullScreen,
                             Map<String, Object> params, int mode, Map<String, Object> extra,
                             final ActionCallBack callBack) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        final View view = new FrameLayout(activity);
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoadSuccess(new HashMap<>(), "", 0, new HashMap<>());
                }
            });
        }
        return view;
    }

    /** The stand-in's views play nothing: there is nothing to pause, resume, release or mute. */
    public void pause(View view) {
    }

    public void resume(View view) {
    }

    public void release(View view) {
    }

    public void setVideoMute(View view, boolean mute) {
    }

    /** An event of the interactive content. */
    public static class Event {
    }

    /** What the interactive content reports. */
    public interface ActionCallBack {
        void doAdClick(Map allMap, String reportUrl, Event event, int jumpType, String jumpUrl, int adClickType, Map map1);

        void doOtherAction(Map allMap, String eventType, Event event, int jumpType, Map map1);

        void doAction(Map allMap, String eventType, Event event, String jumpUrl, int jumpType, Map map1);

        void preLoadInfo(Map allMap, Map map1);

        void onLoadSuccess(Map allMap, String reportUrl, int totalCount, Map map1);

        void onVideoPause(Map allMap, String videoId, int contentLength, int totalDuration, int playprogress, Map map1);

        void onSceneExpose(Map allMap, String reportUrl, String sceneId, int cardShowTime, Map map1);

        void onLoadFailed(Map allMap, String reportUrl, Map map1);

        void onVideoStart(Map allMap, String videoId, int contentLength, int totalDuration, Map map1);

        void onVideoPlayEnd(Map allMap, String videoId, int contentLength, int totalDuration, int playProcess, Map map1);

        void onVideoProgress(Map allMap, String videoId, int totalDuration, int playProgress, int interval, Map map1);
    }
}
