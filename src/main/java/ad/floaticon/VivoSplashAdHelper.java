/*
 * Loads a splash ad through the unified splash SDK and shows the returned view in a container
 * fetched from AdManager2. loadSplash is the entry point. On its first call it may defer the fetch
 * until 3 seconds have passed since SDK initialization. fetchSplashAD then builds the request and
 * a listener whose callbacks report to the given AdInfo when it is usable (non-null, id not -1),
 * and otherwise call AdInfo.track with the position id. Ready views for a usable AdInfo are cached
 * by id so openSplash can show them later, and closeAd drops that entry and empties the container.
 */
package ad.floaticon;

import ad.manager.AdManager2;
import ad.manager.AdInfo;
import ad.manager.ViewBinder;
import app.config.xml.SplashConfig;
import app.boot.AdSdkManager;
import app.assets.LogUtil;
import app.assets.MainThread;
import app.ui.toast.ViewUtils2;
import app.init.AdInitializer;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class VivoSplashAdHelper
{
	private static final String TAG = null;

	/**
	 * Holds the most recent ad object; each fetch replaces it.
	 */
	private UnifiedVivoSplashAd vivoSplashAd;
	/**
	 * View shown when there is no usable AdInfo; openAd adds it straight into the splash
	 * container.
	 */
	private View mAdView;
	private boolean isFirstTime = true;
	/**
	 * Keyed by AdInfo id: filled in onAdReady, read by openSplash, and cleared in closeAd.
	 */
	private SparseArray<View> mAdViewArray = new SparseArray<>();

	/**
	 * Builds a request with a 3000 ms fetch timeout and an orientation, registers the listener and
	 * starts loading; the outcome arrives later through the listener callbacks.
	 */
	private void fetchSplashAD(Activity act, final String posId, final AdInfo adInfo, final ViewBinder binder)
	{
		// With no usable AdInfo, a default splash view fills the container while the ad loads;
		// openAd clears it once the ad is ready.
		if ((adInfo == null) || (adInfo.getId() == -1))
		{
			View defaultView = SplashConfig.getInstance().createDefaultSplashView(act, SplashConfig.getInstance().isShowFooter());
			ViewGroup fl = AdManager2.getInstance().getContainer(Decrypter.decode(new byte[] {}, 111));
			fl.addView(defaultView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		LogUtil.logDebugMessage(StringDecoder.decode(new byte[] {}, 208), Decrypter.decode(new byte[] {}, 52) + (adInfo == null ? -1 : adInfo.getId()));

		AdParams.Builder builder = new AdParams.Builder(posId);
		builder.setFetchTimeout(3000);

		// Orientation 2 is requested in landscape and 1 otherwise.
		if(ViewUtils2.isLandscape(act)) {
			builder.setSplashOrientation(2);
		}else {
			builder.setSplashOrientation(1);
		}

		// Every callback branches on the same test: a usable AdInfo gets its own event method,
		// otherwise the event is tracked against posId.
		vivoSplashAd = new UnifiedVivoSplashAd(act, new UnifiedVivoSplashAdListener() {
			@Override
			public void onAdShow() {
				LogUtil.logDebugMessage(StringDecoder.decode(new byte[] {}, 90), StringDecoder.decode(new byte[] {}, 42));
				if ((adInfo != null) && (adInfo.getId() != -1)) {
					adInfo.onShow();
					return;
				}
				AdInfo.track(Decrypter.decode(new byte[] {}, 119), AdInfo.AdActionType.show, posId);
			}

			@Override
			public void onAdFailed(VivoAdError vivoAdError) {
				LogUtil.logDebugMessage(Decrypter.decode(new byte[] {}, 31), Decrypter.decode(new byte[] {}, 242) + vivoAdError.getCode() + Decrypter.decode(new byte[] {}, 46) + vivoAdError.getMsg());
				if ((adInfo != null) && (adInfo.getId() != -1)) {
					adInfo.reportFailure(StringDecoder.decode(new byte[] {}, 196), "", vivoAdError.getCode() + "", vivoAdError.getMsg());
				} else {
					AdInfo.track(Decrypter.decode(new byte[] {}, 62), AdInfo.AdActionType.failed, posId);
				}
				closeAd(posId, adInfo);
			}

			@Override
			public void onAdReady(View view) {

				LogUtil.logDebugMessage(Decrypter.decode(new byte[] {}, 53), StringDecoder.decode(new byte[] {}, 245));
				// In this branch the view is kept in mAdView and shown with a null binder, so
				// openAd takes its mAdView path.
				if ((adInfo == null) || (adInfo.getId() == -1)) {
					mAdView = view;
					AdInfo.track(StringDecoder.decode(new byte[] {}, 158), AdInfo.AdActionType.ready, posId);
					openAd(view, adInfo, null);
					return;
				}
				// With a usable AdInfo the view is cached under its id and shown at once through
				// the binder.
				mAdViewArray.put(adInfo.getId(), view);
				adInfo.onReady();
				openAd(view, adInfo, binder);
			}

			@Override
			public void onAdSkip() {
				LogUtil.logDebugMessage(Decrypter.decode(new byte[] {}, 236), Decrypter.decode(new byte[] {}, 11));
				if ((adInfo != null) && (adInfo.getId() != -1)) {
					adInfo.onSkip();
				} else {
					AdInfo.track(StringDecoder.decode(new byte[] {}, 229), AdInfo.AdActionType.dismiss, posId);
					AdInfo.track(StringDecoder.decode(new byte[] {}, 195), AdInfo.AdActionType.close, posId);
				}
				closeAd(posId, adInfo);
			}

			@Override
			public void onAdTimeOver() {
				LogUtil.logDebugMessage(Decrypter.decode(new byte[] {}, 167), Decrypter.decode(new byte[] {}, 3));
				if ((adInfo != null) && (adInfo.getId() != -1)) {
					adInfo.onSkip();
				} else {
					AdInfo.track(Decrypter.decode(new byte[] {}, 172), AdInfo.AdActionType.dismiss, posId);
					AdInfo.track(Decrypter.decode(new byte[] {}, 149), AdInfo.AdActionType.close, posId);
				}
				closeAd(posId, adInfo);
			}

			@Override
			public void onAdClick() {
				LogUtil.logDebugMessage(StringDecoder.decode(new byte[] {}, 118), Decrypter.decode(new byte[] {}, 247));
				if ((adInfo != null) && (adInfo.getId() != -1)) {
					adInfo.onClick();
					return;
				}
				AdInfo.track(StringDecoder.decode(new byte[] {}, 76), AdInfo.AdActionType.click, posId);
			}
		}, builder.build());

		vivoSplashAd.loadAd();

	}

	/**
	 * isFirstTime is cleared on the first call, so the start-up delay applies at most once.
	 */
	public void loadSplash(final String posId, final AdInfo adInfo, final ViewBinder binder) {
		if (isFirstTime) {
			LogUtil.logDebugMessage(Decrypter.decode(new byte[] {}, 158), StringDecoder.decode(new byte[] {}, 41));
			isFirstTime = false;

			// wait until at least 3 seconds have passed since SDK init before fetching
			long gap = System.currentTimeMillis() - AdInitializer.getInstance().getInitTime();
			// Example: init 1200 ms ago gives a gap of 1200, so the fetch is posted 1800 ms later.
			// A gap of 0 or less, or of 3000 or more, fetches immediately. The Activity is looked
			// up when the runnable runs.
			if ((gap < 3000L) && (gap > 0L)) {
				MainThread.postDelayed2(new Runnable() {
					public void run() {
						LogUtil.logDebugMessage(StringDecoder.decode(new byte[] {}, 220), Decrypter.decode(new byte[] {}, 209));
						VivoSplashAdHelper.this.fetchSplashAD(AdSdkManager.getSdkInstance().getActivity(), posId, adInfo, binder);
					}
				}, 3000L - gap);
				return;
			}
		}

		fetchSplashAD(AdSdkManager.getSdkInstance().getActivity(), posId, adInfo, binder);
	}

	/**
	 * Releases the AdInfo and its cached view, or tracks a cancel when there is no usable AdInfo;
	 * the container is emptied in both cases.
	 */
	private void closeAd(final String posId, AdInfo adInfo) {
		LogUtil.logDebugMessage(StringDecoder.decode(new byte[] {}, 227), Decrypter.decode(new byte[] {}, 205));

		if ((adInfo != null) && (adInfo.getId() != -1)) {
			mAdView = mAdViewArray.get(adInfo.getId());
			mAdViewArray.remove(adInfo.getId());
			adInfo.recycle();
		} else {
			AdInfo.track(StringDecoder.decode(new byte[] {}, 159), AdInfo.AdActionType.cancel, posId);
		}

		ViewGroup fl = AdManager2.getInstance().getContainer(Decrypter.decode(new byte[] {}, 247));
		fl.removeAllViews();
		mAdView = null;
	}

	/**
	 * adInfo must be non-null. Without a view cached under its id, an error is reported instead.
	 */
	public void openSplash(final AdInfo adInfo, final ViewBinder binder) {
		View adView = mAdViewArray.get(adInfo.getId());
		if (adView != null) {
			openAd(adView, adInfo, binder);
		} else {
			adInfo.reportError(StringDecoder.decode(new byte[] {}, 106), Decrypter.decode(new byte[] {}, 186), "", "");
		}
	}

	/**
	 * Empties the container first, then either lets the binder place the view or adds mAdView full
	 * size; failures from addView are caught and printed.
	 */
	private void openAd(View adView, AdInfo adInfo, ViewBinder binder) {
		LogUtil.logDebugEvent(StringDecoder.decode(new byte[] {}, 107), Decrypter.decode(new byte[] {}, 218) + (adInfo == null ? -1 : adInfo.getId()));

		ViewGroup fl = AdManager2.getInstance().getContainer(StringDecoder.decode(new byte[] {}, 59));
		fl.removeAllViews();
		if ((adInfo != null) && (binder != null)) {
			binder.bind(adView, Decrypter.decode(new byte[] {}, 45));
		} else if (mAdView != null) {
			try {
				ViewGroup mSplashRoot = AdManager2.getInstance().getContainer(StringDecoder.decode(new byte[] {}, 157));
				mSplashRoot.addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.logDebugEvent(Decrypter.decode(new byte[] {}, 231), StringDecoder.decode(new byte[] {}, 145));
		}
	}

	/**
	 * This hook and the two below have empty bodies, so calling them has no effect.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void clearTimeOutAd(AdInfo adInfo) {
	}
}
