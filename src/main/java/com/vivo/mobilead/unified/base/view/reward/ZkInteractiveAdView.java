/*
 * Shows an interactive ad inside a reward-ad view. setData loads the interactive content through
 * ZkViewSDK into a child view, then stacks a RewardCommonView overlay on top with close, mute,
 * feedback and optional download widgets, and wires its listeners. After the content reports a
 * successful load, a main-thread handler ticks once per second, counting toward the reward
 * threshold and the close-button delay; pause, resume and dialog show/hide stop and restart that
 * tick. Clicks from the content, the download widget and the retain dialog each register the
 * app-store callback, dispatch through JumpUtil.dealClick and report the click. Exposure is
 * reported once, from a pre-draw listener registered while the view is attached.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.InteractiveClickListener;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.interactive.InteractiveDownloadView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

public class ZkInteractiveAdView extends IRewardAdView {
	private static final String TAG = null;

	// 互动广告view
	private View mActiveView;
	/**
	 * The ad being shown. It is set by setData and read by every report and dispatch call below.
	 */
	private ADItemData adItemData;
	private String sourceAppend;
	private int interfaceVersion;
	private BackUrlInfo backUrlInfo;
	private int renderType;
	private InteractiveDownloadView ivDownload;

	/**
	 * Toggled by muteClick and pushed to the interactive view each time.
	 */
	private boolean isMute;
	/**
	 * Guards the exposure report so it is sent at most once per view.
	 */
	private boolean isExposure;
	/**
	 * True while the overlay's dialog is showing; resume does nothing then, so the tick and the
	 * interactive content stay paused.
	 */
	private boolean isDialog;

	private UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
	private MediaListener mediaListener;

	private long start;

	/**
	 * Drives the one-second tick on the main thread. stop() sets it to null for good, after which
	 * every tick post is skipped.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private RewardCommonView rewardCommonView;

	/**
	 * Seconds counted by the tick since the first successful load. pause does not reset it, so the
	 * count carries on after resume.
	 */
	private int interactiveProgressTime;
	/**
	 * Seconds before the close-only button appears; 0 makes setData show the close button at once.
	 */
	private int interactiveCloseLoad;
	private int incentiveVideoGetRewardSec;
	/**
	 * Becomes true once the reward is granted, either by the tick or by a 503/505 retain click;
	 * the close button then closes without the interrupt dialog.
	 */
	private boolean isConfigVerify;
	/**
	 * Set when loading fails, so the close button closes directly.
	 */
	private boolean isError;

	/**
	 * Example with reward threshold 15 and close delay 5: ticks 1–4 only update progress, tick 5
	 * also shows the close-only button, and tick 15 grants the reward, shows close and calls
	 * stop(), which ends the loop.
	 */
	private SafeRunnable runnable = new SafeRunnable() {
		@Override
		public void safelyRun() {
			interactiveProgressTime++;
			if(interactiveProgressTime>=incentiveVideoGetRewardSec && !isConfigVerify){
				isConfigVerify=true;
				if(null != rewardVideoAdListener) {
					rewardVideoAdListener.onRewardVerify();
				}
				rewardCommonView.showClose();
				stop();
			}else if(isConfigVerify){
				rewardCommonView.showClose();
			}else{
				rewardCommonView.updateReward(incentiveVideoGetRewardSec, interactiveProgressTime);
			}
			
			// Checked separately from the reward branch, so the close-only button can appear
			// before, at or after the reward.
			if(interactiveProgressTime>=interactiveCloseLoad){
				rewardCommonView.showJustClose();
			}
			// The null check matters because stop() may have just cleared the handler during this
			// same run.
			if(null != handler) {
				handler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * 互动广告状态监听
	 */
	private final ZkViewSDK.ActionCallBack mActionCallBack = new ZkViewSDK.ActionCallBack() {

		// Click inside the interactive content. It is dispatched as a non-button click, then
		// tagged scene 6, area 1 and -999 coordinates, since the callback gives no touch position.
		// Any exception is caught so it cannot reach the SDK.
		@Override
		public void doAdClick(Map allMap, String reportUrl, ZkViewSDK.Event event, int jumpType, String jumpUrl, int adClickType, Map map1) {
			try {
				// 注册应用商店回传监听
				PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
				Analysis analysis = new Analysis().setSourceAppend(sourceAppend).setAdType(adItemData.getAdReportType()).
						setBackUrlInfo(backUrlInfo).setInterfaceVersion(interfaceVersion).setRenderType(renderType)
						.setBtnClick(false);
				// 分发点击
				int resPonseCode = JumpUtil.dealClick(getContext(), adItemData, analysis);
				// The response code exists only after dispatch, so the analysis is filled in two
				// steps.
				analysis.setClickResponse(resPonseCode).setScene(6).setBtnClickArea(1).
						setRawX(-999).setRawY(-999).setX(-999).setY(-999).
						setTriggerAction(Constants.TriggerAction.CLICK);
				reportClickEvent(analysis);
				if(null != rewardVideoAdListener) {
					rewardVideoAdListener.onAdClick();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void doOtherAction(Map allMap, String eventType, ZkViewSDK.Event event, int jumpType, Map map1) {

		}

		@Override
		public void doAction(Map allMap, String eventType, ZkViewSDK.Event event, String jumpUrl, int jumpType, Map map1) {

		}

		@Override
		public void preLoadInfo(Map allMap, Map map1) {

		}

		// Resets the shown progress to zero and clears pending posts so only one tick loop runs.
		// It then starts the first tick one second later and reports a successful render with
		// status 1 and code 0.
		@Override
		public void onLoadSuccess(Map allMap, String reportUrl, int totalCount, Map map1) {
			rewardCommonView.updateReward(incentiveVideoGetRewardSec, 0);
			if(null != handler) {
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(runnable, 1000);
			}
			ReportUtil.reportZkRender(adItemData, Decrypter.decrypt2(new byte[]{}, 87), adItemData.getToken(), StringDecoder.decode(new byte[]{}, 11), 1, 0);
		}

		@Override
		public void onVideoPause(Map allMap, String videoId, int contentLength, int totalDuration, int playprogress,Map map1) {

		}

		@Override
		public void onSceneExpose(Map allMap, String reportUrl,String sceneId, int cardShowTime, Map map1) {

		}

		// Marks the error so close works at once, shows only the close button, and reports error
		// 402135 to the media listener and as a failed render.
		@Override
		public void onLoadFailed(Map allMap, String reportUrl, Map map1) {
			isError = true;
			rewardCommonView.showJustClose();
			if(null != mediaListener) {
				mediaListener.onVideoError(new VivoAdError(402135, StringDecoder.decode(new byte[]{}, 113)));
			}
			ReportUtil.reportZkRender(adItemData, StringDecoder.decode(new byte[]{}, 205), adItemData.getToken(), StringDecoder.decode(new byte[]{}, 89), 0, 402135);
		}

		@Override
		public void onVideoStart(Map allMap, String videoId, int contentLength, int totalDuration, Map map1) {

		}

		@Override
		public void onVideoPlayEnd(Map allMap, String videoId, int contentLength, int totalDuration,int playProcess,Map map1) {

		}

		@Override
		public void onVideoProgress(Map allMap, String videoId, int totalDuration, int playProgress,int interval,Map map1) {

		}
	};

	/**
	 * @param sourceAppend 广告来源
	 * @param interfaceVersion 接口版本
	 */
	@Override
	public void setData(ADItemData data, BackUrlInfo backUrlInfo, String sourceAppend, int renderType, int interfaceVersion) {
		// The arguments are stored even when data is null; in that case nothing else is built and
		// rewardCommonView stays null.
		this.adItemData = data;
		this.sourceAppend = sourceAppend;
		this.interfaceVersion = interfaceVersion;
		this.backUrlInfo = backUrlInfo;
		this.renderType = renderType;
		if(null == data) {
			return;
		}
		// Content loads only when an interact URL is present, from the local file path
		// MaterialHelper derives from it, and only with an Activity context. Otherwise mActiveView
		// stays null and error 402129 is sent.
		if(null != data.getInteractInfo() && !TextUtils.isEmpty(data.getInteractInfo().getInteractUrl())) {
			start = System.currentTimeMillis();
			if(context instanceof Activity){
				mActiveView = ZkViewSDK.getInstance().loadFullView((Activity)context, context.getApplicationContext(), MaterialHelper.from().getZkFilePath(data.getInteractInfo().getInteractUrl()), true, null, 0, null, mActionCallBack);
			}
			if(null != mActiveView) {
				addView(mActiveView);
			}else{
				if(null != mediaListener) {
					mediaListener.onVideoError(new VivoAdError(402129, StringDecoder.decode(new byte[]{}, 149)));
				}
			}
		}
		if(null != data.getAdConfig()){
			AdConfig adConfig = data.getAdConfig();
			interactiveCloseLoad = adConfig.getShowCloseBtnCountDownSec();
			incentiveVideoGetRewardSec = adConfig.getIncentiveVideoGetRewardSec();
			// Bit 2 of the activity-control value being 1 passes true to showDownload; any other
			// value passes false.
			if(CommonHelper.getBit(adConfig.getActivityControl(), 2) == 1){
				//是否展示下载框
				showDownload(data, true,onADWidgetItemClickListener);
			}else {
				showDownload(data, false, onADWidgetItemClickListener);
			}
		}
		InteractiveClickListener listener = interactiveClickListener;
		// The overlay is added after the interactive view, so it draws above it; later children of
		// a ViewGroup draw on top.
		rewardCommonView = new RewardCommonView(context);
		rewardCommonView.addClose(context);
		rewardCommonView.addMute(context,0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(rewardCommonView,params);
		rewardCommonView.setData(data, listener);
		rewardCommonView.addFeedbackAndAdTag(sourceAppend);
		rewardCommonView.showToast(StringDecoder.decode(new byte[]{}, 14));
		if(FiveElementCheckUtil.shouldShowElement(data)) {
			rewardCommonView.createFiveElement(sourceAppend);
		}
		// A zero delay would otherwise leave the close button hidden until the tick reaches it,
		// which needs a successful load.
		if(interactiveCloseLoad == 0){
			rewardCommonView.showClose();
		}
		setInteractiveRetainClickListener();
		setRetainReportShowListener();
	}

	@Override
	public void initView(){

	}

	/**
	 * Notifies the listener, finishes the hosting Activity and reports the close. Code 504, the
	 * retain-dialog close, is reported with 1 and 7; any other code with 5 and 6.
	 */
	private void close(int resultType){
		if(null != rewardVideoAdListener) {
			rewardVideoAdListener.onAdClose();
		}
		Context context = getContext();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		if(resultType==504) {
			ReportUtil.reportAdClosed(adItemData, sourceAppend, adItemData.getAdReportType(), 1,
					0, 7);
		}else{
			ReportUtil.reportAdClosed(adItemData, sourceAppend, adItemData.getAdReportType(), 5,
					0, 6);
		}
	}

	/**
	 * Back does not close the ad. It only shows a toast, whose text depends on whether the close
	 * button is visible.
	 */
	@Override
	public void onBackPressed() {
		Context context = getContext();
		if(context == null) {
			return;
		}
		if(this.rewardCommonView != null) {
			String text = "";
			if(rewardCommonView.isCloseShown()) {
				text = StringDecoder.decode(new byte[]{}, 168);
			} else {
				text = StringDecoder.decode(new byte[]{}, 189);
			}
			this.rewardCommonView.showToast(text);
		}
	}

	/**
	 * 曝光监听
	 */
	private ViewTreeObserver.OnPreDrawListener OnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

		@Override
		public boolean onPreDraw() {
			// Reports on the first pre-draw where the view is shown. It returns true so drawing
			// always goes on.
			if(!isExposure && ZkInteractiveAdView.this.isShown()){
				isExposure = true;
				if(null != rewardVideoAdListener) {
					rewardVideoAdListener.onAdShow();
				}
				ReportUtil.reportAdShow(adItemData, rewardCommonView.getIconStatus(), sourceAppend, adItemData.getAdReportType(), "" + ParserField.MediaSource.VIVO, interfaceVersion, -999);
				ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, sourceAppend);
				AppStoreBroadcast.send();
			}
			return true;
		}
	};

	public ZkInteractiveAdView(Context context) {
		this(context, null);
	}

	public ZkInteractiveAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZkInteractiveAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered only while attached; detach and destroy both remove it.
		getViewTreeObserver().addOnPreDrawListener(OnPreDrawListener);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeOnPreDrawListener(OnPreDrawListener);
	}

	@Override
	public void pause(){
		// Clears all pending posts, which halts the tick. The counter is kept, so resume continues
		// from the same second.
		ZkViewSDK.getInstance().pause(mActiveView);
		if(null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void resume(){
		// Skipped while a dialog shows. Pending posts are cleared before posting so at most one
		// tick is queued. After stop() only the content resumes.
		if(!isDialog) {
			ZkViewSDK.getInstance().resume(mActiveView);
			if(null != handler) {
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(runnable,1000);
			}
		}
	}

	@Override
	public void destroy() {
		getViewTreeObserver().removeOnPreDrawListener(OnPreDrawListener);
		// Releases the interactive view and hands app-store handling for this ad back to the
		// global handler.
		ZkViewSDK.getInstance().release(mActiveView);
		PartAppStoreNofityHandler.part2Global(adItemData);
	}

	/**
	 * Stops the tick for the rest of this view's life. Later pause, resume and load callbacks skip
	 * the handler because it is null.
	 */
	private void stop(){
		if(null != handler) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	public void setMediaListener(MediaListener mediaListener) {
		this.mediaListener = mediaListener;
	}

	@Override
	public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener mVideoAdListener) {
		this.rewardVideoAdListener = mVideoAdListener;
	}

	private InteractiveClickListener interactiveClickListener = new InteractiveClickListener() {

		@Override
		public void playCloseClick() {
			// Closes directly after a load error or once the reward is granted; otherwise it asks
			// through the interrupt dialog.
			if(isError){
				close(0);
			}else if(isConfigVerify){
				close(0);
			}else {
				rewardCommonView.showInterruptDialog();
			}
		}

		@Override
		public void muteClick() {
			isMute = !isMute;
			ZkViewSDK.getInstance().setVideoMute(mActiveView, isMute);
		}


		@Override
		public void onRenderedFirstFrame() {}

		@Override
		public void interuptCloseClick() {
			close(0);
		}

		@Override
		public void interuptResumeClick() {
			// Goes through resume, so it has no effect while isDialog is still true.
			resume();
		}

		@Override
		public void feedbackClick() {}

		@Override
		public void dialogShow() {
			// The flag is set so a resume arriving while the dialog is up stays blocked.
			isDialog = true;
			pause();
		}

		@Override
		public void dialogHide() {
			// The flag must be cleared before resume, or resume would return without restarting
			// anything.
			isDialog = false;
			resume();
		}

		@Override
		public void bannerFiveClick(Analysis analysis) {}
	};

	private void reportClickEvent(Analysis analysis) {
		// Fills the common fields, then sends the first-party click with the overlay's icon status
		// and the third-party click with the coordinates already in the analysis.
		analysis.setSourceAppend(sourceAppend).setAdType(adItemData.getAdReportType()).setInterfaceVersion(interfaceVersion);
		ReportUtil.reportVideoAdClick(adItemData, rewardCommonView.getIconStatus(), analysis, "" + ParserField.MediaSource.VIVO);
		ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999,
				-999, -999, -999, sourceAppend, analysis.triggerAction);
	}

	private final OnADWidgetItemClickListener onADWidgetItemClickListener = new OnADWidgetItemClickListener() {
		@Override
		public void onClick(View view, Analysis analysis) {
			// 注册应用商店回传监听
			PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
			// Download widget click: a button click, area 2, scene 5, with auto-download off.
			analysis.setAutoDownload(false).setBtnClick(true).setSourceAppend(sourceAppend).
					setAdType(adItemData.getAdReportType()).setBackUrlInfo(backUrlInfo).setInterfaceVersion(interfaceVersion)
					.setBtnClickArea(2).setScene(5).setRenderType(renderType);
			// 分发点击
			int resPonseCode = JumpUtil.dealClick(getContext(), adItemData, analysis);
			analysis.setClickResponse(resPonseCode);
			reportClickEvent(analysis);
			if(null != rewardVideoAdListener) {
				rewardVideoAdListener.onAdClick();
			}
		}
	};

	private AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
		// 回传处理
		@Override
		public void onAppStoreNotifyData(AppStoreNotifyData notifyData) {
			// Notifications are handled only when the view sits in an Activity; otherwise they are
			// dropped.
			Context context = getContext();
			if (context instanceof Activity) {
				PartAppStoreNofityHandler.handlerJump(notifyData, adItemData, (Activity) context);
			}
		}
	};

    /**
	 * 点击行为上报
	 */
	private void setInteractiveRetainClickListener() {
		if (null != rewardCommonView) {
			rewardCommonView.setInteractiveRetainClickListener(
					new InteractiveRetainClickListener() {
						@Override
						public void onClick(Analysis analysis,int intoType) {
							// Types 503 and 505 dispatch a click and grant the reward if not yet
							// granted; 504 closes the ad. Any other value is ignored.
							switch (intoType) {
								case 503:
								case 505: {
									// 注册应用商店回传监听
									PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
									Map<String,String> map = new HashMap<String,String>();
									map.put(StringDecoder.decode(new byte[]{}, 232), String.valueOf(10));
									// Type 505 counts as a non-button click and 503 as a button
									// click; each adds a different entry to the report map.
									if (intoType == 505) {
										map.put(StringDecoder.decode(new byte[]{}, 218), String.valueOf(0));
										analysis.setBtnClick(false);
									} else {
										map.put(StringDecoder.decode(new byte[]{}, 226), String.valueOf(1));
										analysis.setBtnClick(true);
									}
									analysis.setSourceAppend(sourceAppend).setAdType(adItemData.getAdReportType()).
											setBackUrlInfo(backUrlInfo).setInterfaceVersion(interfaceVersion).setRenderType(renderType);
									int resPonseCode = JumpUtil.dealClick(getContext(),
											adItemData, analysis, null);
									// The reward is granted on the click without stopping the
									// tick, so later ticks take the already-verified branch.
									if(!isConfigVerify){
										isConfigVerify=true;
										if(null != rewardVideoAdListener) {
											rewardVideoAdListener.onRewardVerify();
										}
										rewardCommonView.showClose();
									}
									// Raw coordinates are sent as 0 and 0; only x and y come from
									// the analysis.
									ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK,
											0, 0, analysis.x, analysis.y, -999,
											-999, -999, -999, sourceAppend, analysis.triggerAction);

									// 点击行为上报
									int clickArea = 1;
									// Worked cases: web or rpk ad gives 3; appointment ad gives 2
									// when installed and 4 when not; an installed app gives 3 with
									// deeplink status 1 and 2 otherwise; an app not installed
									// gives 1; no NormalAppInfo keeps -1.
									int iconStatus = -1;
									if (adItemData.isWebAd() || adItemData.isRpkAd()) {
										// h5、快应用广告
										iconStatus = 3;
									} else {
										NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
										if (normalAppInfo != null) {
											if (adItemData.isAppointmentAd()) {
												boolean isAppInstalled = CommonHelper.isAppInstalled(getContext(), normalAppInfo.getAppointmentPackage());
												if (isAppInstalled) {
													// 预约应用已安装
													iconStatus = 2;
												} else {
													// 预约应用未安装
													iconStatus = 4;
												}
											} else {
												// 判断是否安装
												boolean isAppInstalled = CommonHelper.isAppInstalled(getContext(), normalAppInfo.getAppPackage());
												if (isAppInstalled) {
													Deeplink deeplink = adItemData.getNormalDeeplink();
													if (deeplink != null && 1 == deeplink.getStatus()) {
														// 有deeplink
														iconStatus = 3;
													} else {
														// 已安装
														iconStatus = 2;
													}
												} else {
													// 未安装
													iconStatus = 1;
												}
											}
										}
									}
									analysis.setSpeed(0).setAngle(0).setBtnClickArea(clickArea).
											setClickResponse(resPonseCode).setScene(4);
									ReportUtil.reportVideoAdClick(adItemData, iconStatus, analysis, "" + ParserField.MediaSource.VIVO, false, "", -999, map);
								}
									break;
								case 504: {
									close(504);
								}
									break;
							}
						}
					}
			);
		}
	}

	/**
	 * 挽留弹框展示上报
	 */
	private void setRetainReportShowListener() {
		if (null != rewardCommonView) {
			rewardCommonView.setRetainReportShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					// The show is reported only when both the ad and its config exist, since the
					// style type comes from the config.
					if (null != adItemData && null != adItemData.getAdConfig()) {
						ReportUtil.reportRewardBannerOrRetainPopupShow(
								1, adItemData.getAdConfig().getClickRewardStyleType(),
								adItemData, sourceAppend, adItemData.getAdReportType(), "" + ParserField.MediaSource.VIVO, 1);
					}
				}
			});
		}
	}
}
