/*
 * Keeps EventTracker objects keyed by integer and fans timing calls out to each of them. pauseAll,
 * resumeAll and stopAll loop over the map's values, calling pauseTiming, resumeTiming and
 * onSessionClose respectively. onActivityShown opens a session on each tracker, but only when the
 * shown activity's local class name equals the configured splash activity name. event and init
 * hand straight off to ReportHub.
 */
package sdk.tracking;

import app.assets.LogUtil;
import app.assets.SettingsStore;
import app.cache.Singleton;
import app.config.xml.SplashConfig;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import sdk.tracking.report.ReportHub;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;

public class TrackerManager extends Singleton {

	public static TrackerManager sharedInstance() {
		// The shared instance comes from the Singleton class-keyed lookup, cast back to this type.
		return (TrackerManager) Singleton.getInstance(TrackerManager.class);
	}

	/**
	 * The reference is final but the contents are not; trackers must be added elsewhere before any
	 * fan-out call has an effect.
	 */
	public final HashMap<Integer, EventTracker> trackers = new HashMap<>();

	public TrackerManager() {
		new HashMap<>();

		new HashMap<>();
	}
	public void stopAll() {
		if (trackers.size() > 0) {
			Collection<EventTracker> listOfTrackers = trackers.values();
			for (EventTracker i : listOfTrackers) {
				i.onSessionClose();
			}
		}
	}
	/**
	 * 恢复所有客户端时间统计
	 */
	public void resumeAll() {
		if (trackers.size() > 0) {
			Collection<EventTracker> listOfTrackers = trackers.values();
			for (EventTracker i : listOfTrackers) {
				i.resumeTiming();
			}
		}
	}

	/**
	 * 停止所有客户端时间统计
	 */
	public void pauseAll() {
		if (trackers.size() > 0) {
			Collection<EventTracker> listOfTrackers = trackers.values();
			for (EventTracker i : listOfTrackers) {
				i.pauseTiming();
			}
		}
	}

	public void event(String eventName, HashMap<String, String> maps) {

		ReportHub.getInstance().report(eventName, maps);

	}

	public void init() {
		ReportHub.getInstance().init();
	}

	/**
	 * 启动数据
	 */
	public void onActivityShown(Activity activity) {
		// A null activity is skipped. TextUtils.equals also tolerates a null configured name
		// without throwing.
		if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashConfig.secondaryText().getSplashActivityName())) {
			// 开启每次启动时间的打点
			if (trackers.size() > 0) {
				LogUtil.logDebugEvent(StringDecoder.decode(new byte[] {}, 157), StringDecoder.decode(new byte[] {
				}, 129));
				Collection<EventTracker> listOfTrackers = trackers.values();
				for (EventTracker i : listOfTrackers) {
					i.onSessionOpen();
				}
			}
		}
	}

	/**
	 * 保存启动次数
	 */
	public void saveLaunchCount(int launchCount) {
		// Overwrites the stored count with the given value; it does not add to it.
		SettingsStore.putInt(Decrypter.decrypt2(new byte[0], 182), launchCount);
	}
}
