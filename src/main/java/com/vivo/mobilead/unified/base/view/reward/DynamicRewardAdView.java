/*
 * Drives a rewarded-video ad that is drawn from a dynamic template. setData stores the ad and its
 * config, and renderView binds the template's named elements and starts playback through
 * MediaArea. The IMediaCallback instance turns playback events into count-down text, the reward
 * grant, the close button and stall detection. Template events arrive in process, which sends
 * clicks to JumpUtil and the reporters and also handles the feedback, play, pause, mute, privacy
 * and close actions. The flags mIsConfigVerify, mIsConfigClose, mIsComplete and mIsError are
 * shared by the callback, the close logic and the end-screen logic, so the order in which they are
 * set matters. When playback completes, stalls or is closed, showEnd replaces the video with an
 * end card or web page through RewardEndManager, and closeVideo reports the close and finishes the
 * hosting Activity.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.dynamic.util.DynamicStyleUtil;
import com.vivo.mobilead.unified.base.dynamic.view.MediaArea;
import com.vivo.mobilead.unified.base.dynamic.view.NAnim;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NStateImage;
import com.vivo.mobilead.unified.base.view.CloseDialog;
import com.vivo.mobilead.unified.base.view.CloseVideoRetainDialog;
import com.vivo.mobilead.unified.base.view.CustomToast;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.unified.base.view.reward.web.RewardEndManager;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DynamicRewardAdView extends IRewardAdView implements IEventProcessor, DynamicInteractionListener {
    public static final String TAG = null;
    private static final String VIDOE_COMPLETE_TOAST = null;
    /**
     * Read only in the constructor, where it decides mIsInteract.
     */
    private int mMaterialType;
    /**
     * True only when the material type passed to the constructor is 45. It is forwarded to
     * RewardEndManager, and it sends the web callback's onFinish and onClick down their
     * interactive branches.
     */
    private boolean mIsInteract;
    public ADItemData mAdItemData;
    private DynamicInfo mDynamicInfo;
    public MediaArea mMediaArea;
    public NInstall mAdBtn;
    public NAnim mNAnim;

    private CustomToast mCustomToast;
    private VDialog<ADItemData> mCloseDialog;
    public RewardEndManager mRewardEndManager;
    public boolean mIsDialog;
    public ViewBase mHomeLay;

    public boolean isQuiteVideo;

    private NativeText mRewardCloseNText;   //跳过回退按钮
    private NativeText mRewardCountDownNText;   //激励视频倒计时回推按钮
    private NativeLine mRewardCloseDividerNImage;

    private NativeImage mIndicatorNImage;//三角按钮
    private String mButtonUrl;
    private boolean mHasWindowFocus;
    private boolean mIsNeedRePlay;
    private long mCurrentPosition;   //当前播放
    private int mRawX;
    private int mRawY;
    public String mSourceAppend;
    private String mVideoUrl;
    public String mAdReportType;

    private boolean mJumpH5;
    private boolean mSmartH5;//是否智能跳转类型。区别于模板类型
    public boolean mIsMute;
    private boolean mIsEndingShown;
    private boolean mSmartH5LoadFinished;
    private boolean mSmartH5LoadError;
    /**
     * Marks that the reward has been granted. Every path that calls onRewardVerify (onVideoStart,
     * onProgress, cancel and handReward) first checks that this flag is false and then sets it, so
     * the listener is told once. normalCloseClick also reads it to choose between ending straight
     * away and showing the retention dialog.
     */
    public volatile boolean mIsConfigVerify;
    /**
     * Set once playback passes mClosePercent or fails with an error. In normalCloseClick it makes
     * a close before the reward open the retention dialog instead of jumping to the end.
     */
    private boolean mIsConfigClose;
    /**
     * Set by cancel when playback completes; it keeps the PLAYEND third-party event to a single
     * report and picks the close type in closeVideo and openUrlInWebView.
     */
    public boolean mIsComplete;
    public boolean mIsWebError;
    private boolean mIsClicked;
    private boolean mIsShowInteractive;
    /**
     * Result of the last JumpUtil.dealClick made by dynamicAdClick. It is copied into every later
     * click report through setClickResponse.
     */
    public int mClickResponse;
    public int mRenderType;
    /**
     * Last position and duration seen in onProgress, in milliseconds. cancel, openUrlInWebView and
     * the exposure task fall back to them once removeVideoView has set mMediaArea to null.
     */
    public long mCurrentPos;
    public long mDuration;
    /**
     * Percentage of the video after which the close button appears. It stays at 80 unless setData
     * reads a config.
     */
    private int mClosePercent = 80;//默认80%做百分比处理
    /**
     * Number of onProgress calls between two stall checks; setData replaces it from the config.
     */
    private int mCloseLoad = 5;
    /**
     * Seconds of playback needed for the reward. A value of 0 grants the reward as soon as the
     * video starts.
     */
    private int mRewardSecond = 30;//默认30秒做激励视频完成
    /**
     * Counts onProgress calls so that every mCloseLoad-th call runs the stall check.
     */
    private int mProgressTime = 0;
    /**
     * Position in milliseconds recorded at the previous stall check.
     */
    private long mLastPostition = 0;//上个模块的播放进度
    public NStateImage mMuteStateImage;
    /**
     * Seconds shown by the reward count-down, computed by calculationCountDown.
     */
    private int mCountDown = 0;
    /**
     * Set by onVideoError. It blocks resume and changes how closes are reported and handled.
     */
    private boolean mIsError;

    private Context mContext;

    /**
     * Main-thread handler, used to show the smart-H5 close button after its configured delay.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * 插屏暂停提示
     */
    private boolean mIsShowPopWindowConfirm = true;

    /**
     * H5关闭按钮延迟展示时间
     */
    private long mH5CloseBtnDelayShowTime = 0;

    public UnifiedVivoRewardVideoAdListener mRewardVideoAdListener;

    public MediaListener mMediaListener;

    public int mVideoPolicy = 0;


    /**
     * Stores the template info and builds the helpers this view always needs. The close dialog
     * made here is a default: setData may replace it with CloseVideoRetainDialog, depending on the
     * ad config.
     */
    public DynamicRewardAdView(Context context, DynamicInfo dynamicInfo, int materialType) {
        super(context);
        mContext = context;
        mDynamicInfo = dynamicInfo;
        mMaterialType = materialType;
        mIsInteract = (mMaterialType == 45);
        mCustomToast = new CustomToast(context);
        mCloseDialog = new CloseDialog(context);
        mRewardEndManager = new RewardEndManager(context);
    }

    public BackUrlInfo mBackUrlInfo;
    /**
     * Starts false and is cleared again by setData. It becomes true when the video is prepared or
     * fails with an error. process swallows every template event while it is false, and onProgress
     * clears it during the last 500 ms of the video.
     */
    private boolean mEnableClick = false;
    private boolean mEnableMuteClick = true;
    private void enableClick() {
        mEnableClick = true;
    }

    private void unableClick() {
        mEnableClick = false;
    }

    /**
     * Hook given to JumpUtil.dealClick. A true return from jumpWeb means this view already opened
     * the web content itself, either in the smart-H5 layer or in the web view; false means this
     * listener opened nothing.
     */
    private JumpUtil.JumpListener mJumpListener = new JumpUtil.JumpListener() {
        @Override
        public void globalJumpWeb(ADItemData adItemData) {
            // Smart-H5 ads open the page inside this view's own web layer; all other ads open it
            // in a separate web view. In both cases the video is not counted as completed and the
            // source is 1.
            if (mSmartH5) {
                showSmartH5(false, 1);
            } else {
                openUrlInWebView(false, 1);
            }
        }

        @Override
        public boolean jumpWeb(ADItemData adItemData, boolean isRealClick) {
            // Checked in order: smart H5 first, then H5-style ads, which also set mJumpH5. The
            // app-info checks below run only when neither of these applied.
            if (mSmartH5) {
                showSmartH5(false, 1);
                return true;
            }
            if (adItemData.isH5Style()) {
                mJumpH5 = true;
                openUrlInWebView(false, 1);
                return true;
            }
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (mSmartH5 && normalAppInfo != null && normalAppInfo.getJumpH5() == 1) {
                showSmartH5(false, 1);
                return true;
            }

            if (normalAppInfo != null) {
                if (normalAppInfo.getJumpH5() == 1) {
                    if (adItemData.isH5Style() && !CommonHelper.isAppInstalled(mContext, normalAppInfo.getAppPackage())) {
                        mJumpH5 = true;
                        openUrlInWebView(false, 1);
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Converts the media duration from milliseconds to whole seconds and caps it at mRewardSecond.
     * For example, a 15000 ms video with mRewardSecond 30 gives min(15, 30) = 15, and a 45000 ms
     * video gives 30.
     */
    private void calculationCountDown() {
        if (mMediaArea != null) {
            int duration = mMediaArea.getDuration() / 1000;
            mCountDown = Math.min(duration, mRewardSecond);
        }
    }

    @Override
    public void initView() {

    }

    /**
     * Finds the template's named elements under the virtual root and binds them to the ad data. It
     * then registers this object for template events, adds the view and starts the video. setData
     * calls it with null adParams, so mSourceAppend keeps the value setData gave it and
     * mVideoPolicy becomes 0.
     */
    private void renderView(ADItemData adItemData, AdParams adParams, Context context) {
        if (adParams != null) {
            mSourceAppend = adParams.getSourceAppend();
        }
        mVideoPolicy = adParams == null ? 0 : adParams.getVideoPolicy();

        View view = mDynamicInfo.getDynamicView();
        ViewBase viewBase = null;
        if (view instanceof IContainer) {
            viewBase = ((IContainer) view).getVirtualView();
            if (viewBase != null) {
                mHomeLay = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 15));
                if (mHomeLay != null) {
                    // The home layer is set to visibility 1 here. showEnd and hideHome later
                    // switch it to 2.
                    mHomeLay.setVisibility(1);
                }
                // attach runs before the manager's renderRatingAndDownloadNum and renderAdBtn
                // calls further down.
                mRewardEndManager.attach(this, viewBase);

                ViewBase mediaArea = viewBase.findViewBaseByName(Decrypter.decrypt2(new byte[]{}, 185));
                if (mediaArea instanceof MediaArea) {
                    mMediaArea = (MediaArea) mediaArea;
                    mMediaArea.setEnableStuckSwitch(true);
                    Video video = adItemData.getVideo();
                    if (video != null) {
                        mMediaArea.setVideoWidth(video.getWidth());
                        mMediaArea.setVideoHeight(video.getHeight());
                    }

                    mMediaArea.setPuuid(adItemData.getPositionId());
                    mMediaArea.setReqId(adItemData.getRequestID());

                    // When the config turns sliding-click off, the media area is told not to
                    // intercept touches.
                    if (!isTriggerClickAfterSlide) {
                        mMediaArea.setOnTouchListenerIntercept(false);
                    }
                    mMediaArea.setNeedLooper(true);
                    mMediaArea.setMute(mIsMute);
                }

                int nativeMaterialMode = AdDataUtil.getNativeMaterialMode(adItemData);

                // The mute toggle image is set up only for native material mode 4; in any other
                // mode it is set to visibility 2.
                boolean isRewardMute = nativeMaterialMode == 4;
                ViewBase muteStateImage = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 6));
                if (muteStateImage instanceof NStateImage) {
                    mMuteStateImage = (NStateImage) muteStateImage;
                    if (isRewardMute) {
                        String state1Src = mMuteStateImage.getState1Src();
                        String state2Src = mMuteStateImage.getState2Src();
                        // If the template leaves either state source empty, both sources switch to
                        // built-in asset names.
                        if (TextUtils.isEmpty(state1Src) || TextUtils.isEmpty(state2Src)) {
                            state1Src = Decrypter.decrypt2(new byte[]{}, 49);
                            state2Src = StringDecoder.decode(new byte[]{}, 43);
                        }
                        Bitmap bitmap1 = AssetsTool.getBitmap(context, state1Src);
                        Bitmap bitmap2 = AssetsTool.getBitmap(context, state2Src);
                        // The state bitmaps are replaced only when both assets load; otherwise the
                        // image keeps whatever the template gave it.
                        if (bitmap1 != null && bitmap2 != null) {
                            mMuteStateImage.setStateBitmaps(new Bitmap[]{bitmap1, bitmap2});
                        }
                        // State 1 stands for muted and state 2 for sound on. process and the mute
                        // action follow the same pairing.
                        if (mIsMute) {
                            mMuteStateImage.showState1Src();
                        } else {
                            mMuteStateImage.showState2Src();
                        }
                    } else {
                        muteStateImage.setVisibility(2);
                    }
                }

                renderTagAndDislike(viewBase, adItemData, context);


                renderRewardCloseAndCount(viewBase);

                renderFiveElement(viewBase, adItemData);


                renderRatingAndDownloadNum(viewBase, adItemData, context);

                mRewardEndManager.renderRatingAndDownloadNum(context);


                ViewBase adBtn = viewBase.findViewBaseByName(Decrypter.decrypt2(new byte[]{}, 246));
                if (adBtn instanceof NInstall) {
                    mAdBtn = (NInstall) adBtn;
                    mAdBtn.setText(adItemData);
                }

                mRewardEndManager.renderAdBtn();

                ViewBase viewNAnim = viewBase.findViewBaseByName(Decrypter.decrypt2(new byte[]{}, 106));
                if (viewNAnim instanceof NAnim) {
                    mNAnim = (NAnim) viewNAnim;
                    mButtonUrl = mNAnim.getUrl();
                    mNAnim.setInteractionListener(this);

                    ViewBase nImage = viewBase.findViewBaseByName(Decrypter.decrypt2(new byte[]{}, 187));
                    mNAnim.setAnimationRes(mAdItemData, nImage);
                }
            }

            // The view is added, and the video loaded, only when a VafContext exists. Without one,
            // nothing is attached or played, even though the elements above were bound.
            if (mDynamicInfo != null) {
                VafContext vafContext = mDynamicInfo.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(view);
                    loadVideo(adItemData);
                }
            }

        }
    }

    public void renderTag(String text, Bitmap bitmap) {
        //先显示logo
        if (bitmap != null) {
            if (mTagImage != null) {
                mTagImage.setBitmap(bitmap);
            }
        } else {
            if (mTagImage != null) {
                mTagImage.setVisibility(2);
            }
        }
        if (mTagTextNText != null && !TextUtils.isEmpty(text)) {
            mTagTextNText.setText(text);
        }
    }


    /**
     * Tag elements found inside the template's tag container by renderTagAndDislike.
     */
    private NativeImage mTagImage;
    private NativeText mTagTextNText;

    /**
     * Binds the tag text and image, builds the tag string and renders it both here and in
     * RewardEndManager. It also gives the indicator image a default asset when the template gives
     * it no source. A null tag is treated as an empty string.
     */
    private void renderTagAndDislike(ViewBase viewBase, ADItemData adItemData, Context context) {
        ViewBase rootTag = viewBase.findViewBaseByName(Decrypter.decrypt2(new byte[]{}, 151));
        if (rootTag != null) {
            ViewBase nativeTag = rootTag.findViewBaseByName(StringDecoder.decode(new byte[]{}, 52));
            if (nativeTag instanceof NativeText) {
                mTagTextNText = (NativeText) nativeTag;
            }
            ViewBase nativeImage = rootTag.findViewBaseByName(Decrypter.decrypt2(new byte[]{}, 27));
            if (nativeImage instanceof NativeImage) {
                mTagImage = (NativeImage) nativeImage;
            }
        }

        String adText = adItemData.getAdText();
        String tag = adItemData.getTag();
        if (tag == null) {
            tag = "";
        }
        String adLogo = adItemData.getAdLogo();
        Bitmap bitmap = MaterialHelper.from().getBitmap(adLogo);
        // Without a logo bitmap, the shortened ad text is put in front of the tag
        if (bitmap == null && !TextUtils.isEmpty(adText)) {
            // The shortened text is 4 characters long when Utils.checkCnString returns true, and 8
            // otherwise. For example, "ABCDEFGHIJ" with tag "X" becomes "ABCDEFGHX" when the check
            // returns false.
            if (Utils.checkCnString(adText)) {
                if (adText.length() > 4) {
                    adText = adText.substring(0, 4);
                }
            } else {
                if (adText.length() > 8) {
                    adText = adText.substring(0, 8);
                }
            }
            tag = adText + tag;
        }
        renderTag(tag, bitmap);

        ViewBase backNTag = null;
        if (rootTag != null) {
            backNTag = rootTag.findViewBaseByName(StringDecoder.decode(new byte[]{}, 50));
        }
        if (backNTag instanceof NativeImage) {
            mIndicatorNImage = (NativeImage) backNTag;

            // The indicator image is kept in mIndicatorNImage. process opens the feedback dialog
            // only while this image has visibility 1.
            if (TextUtils.isEmpty(mIndicatorNImage.getSrc())) {
                mIndicatorNImage.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 70)), true);
            }
        }
        mRewardEndManager.renderTag(tag, bitmap);
    }

    /**
     * Binds the close text, its divider and the count-down text, and sets all three to visibility
     * 2 at first. showClose, showRewardAndClose and updateReward switch them later. The close text
     * gets default wording only when the template left it empty.
     */
    private void renderRewardCloseAndCount(ViewBase viewBase) {
        ViewBase closeText = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 144));
        if (closeText instanceof NativeText) {
            closeText.setVisibility(2);
            mRewardCloseNText = (NativeText) closeText;
            if (TextUtils.isEmpty(mRewardCloseNText.getText())) {
                mRewardCloseNText.setText(StringDecoder.decode(new byte[]{}, 55));
            }
        }
        ViewBase closeDivider = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 231));
        if (closeDivider instanceof NativeLine) {
            closeDivider.setVisibility(2);
            mRewardCloseDividerNImage = (NativeLine) closeDivider;
        }
        ViewBase countDown = viewBase.findViewBaseByName(Decrypter.decrypt2(new byte[]{}, 45));
        if (countDown instanceof NativeText) {
            countDown.setVisibility(2);
            mRewardCountDownNText = (NativeText) countDown;
        }
    }

    /**
     * With app info present, it fills the rating, score, download count and icon, but only those
     * texts and sources that the template left empty. Without app info, all five rating-related
     * elements are set to visibility 2.
     */
    private void renderRatingAndDownloadNum(ViewBase viewBase, ADItemData adItemData, Context context) {
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        ViewBase starView = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 227));
        ViewBase score = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 136));
        ViewBase scoreBtn = viewBase.findViewBaseByName(Decrypter.decrypt2(new byte[]{}, 24));
        ViewBase downloadNum = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 82));
        ViewBase icon = viewBase.findViewBaseByName(Decrypter.decrypt2(new byte[]{}, 38));


        if (normalAppInfo != null) {
            float realScore = 4f;
            if (normalAppInfo != null) {
                // The score is clamped to the range 4 to 5. A score of 3.2 becomes 4.0, 5.6
                // becomes 5.0, and 4.3 stays 4.3.
                float rating = normalAppInfo.getScore();
                if (rating < 4f) {
                    rating = 4f;
                }
                if (rating > 5f) {
                    rating = 5f;
                }
                realScore = rating;
            }
            if (starView instanceof NRating) {
                NRating nRatingStarView = (NRating) starView;
                nRatingStarView.setRating(realScore);
            }
            if (score instanceof NativeText) {
                NativeText nativeScore = (NativeText) score;
                if (TextUtils.isEmpty(nativeScore.getText())) {
                    // Concatenating the float gives Java's float text, so a clamped 4 is shown as
                    // "4.0".
                    nativeScore.setText("" + realScore);
                }
            }
            if (downloadNum instanceof NativeText) {
                NativeText nativeText = (NativeText) downloadNum;
                if (TextUtils.isEmpty(nativeText.getText())) {
                    String downloadCount = normalAppInfo.getDownloadCount();
                    if (!TextUtils.isEmpty(downloadCount)) {
                        // The download count is shown only when it is non-empty, with a fixed
                        // suffix appended.
                        nativeText.setText(downloadCount + Decrypter.decrypt2(new byte[]{}, 118));
                    }
                }
            }
            if (icon instanceof NativeImage) {
                NativeImage nativeImage = (NativeImage) icon;
                if (TextUtils.isEmpty(nativeImage.getSrc())) {
                    nativeImage.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 38)), true);
                }
            }
        } else {
            if (starView != null) {
                starView.setVisibility(2);
            }
            if (score != null) {
                score.setVisibility(2);
            }
            if (scoreBtn != null) {
                scoreBtn.setVisibility(2);
            }
            if (downloadNum != null) {
                downloadNum.setVisibility(2);
            }
            if (icon != null) {
                icon.setVisibility(2);
            }

        }
    }

    /**
     * 对五元素的处理
     *
     * @param viewBase    模板
     * @param adItemData
     */
    private void renderFiveElement(ViewBase viewBase, ADItemData adItemData) {
        ViewBase appName = viewBase.findViewBaseByName(Decrypter.decrypt2(new byte[]{}, 193));
        ViewBase appVersion = viewBase.findViewBaseByName(Decrypter.decrypt2(new byte[]{}, 129));
        ViewBase appSize = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 241));
        ViewBase appRate = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 7));
        ViewBase appPolicy = viewBase.findViewBaseByName(Decrypter.decrypt2(new byte[]{}, 47));
        ViewBase appCompany = viewBase.findViewBaseByName(Decrypter.decrypt2(new byte[]{}, 121));

        // The app name, version, size, permissions, policy and developer are filled only when
        // FiveElementCheckUtil allows it, and each text only if the template left it empty.
        // Otherwise all six elements are set to visibility 2.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (appName instanceof NativeText) {
                NativeText nAppName = (NativeText) appName;
                if (TextUtils.isEmpty(nAppName.getText()))
                    nAppName.setText(normalAppInfo.getName());
            }
            if (appVersion instanceof NativeText) {
                NativeText nAppVersion = (NativeText) appVersion;
                if (TextUtils.isEmpty(nAppVersion.getText()))
                    nAppVersion.setText(StringDecoder.decode(new byte[]{}, 157) + normalAppInfo.getVersionName());
            }
            if (appSize instanceof NativeText) {
                NativeText nAppSize = (NativeText) appSize;
                if (TextUtils.isEmpty(nAppSize.getText()))
                    nAppSize.setText(normalAppInfo.getSize() / 1024 + StringDecoder.decode(new byte[]{}, 129));
            }
            if (appRate instanceof NativeText) {
                NativeText nAppRate = (NativeText) appRate;
                if (TextUtils.isEmpty(nAppRate.getText()))
                    nAppRate.setText(Decrypter.decrypt2(new byte[]{}, 159));
            }
            if (appPolicy instanceof NativeText) {
                NativeText nAppPolicy = (NativeText) appPolicy;
                if (TextUtils.isEmpty(nAppPolicy.getText())) {
                    nAppPolicy.setText(Decrypter.decrypt2(new byte[]{}, 39));
                }
            }
            if (appCompany instanceof NativeText) {
                NativeText nAppCompany = (NativeText) appCompany;
                if (TextUtils.isEmpty(nAppCompany.getText())) {
                    nAppCompany.setText(normalAppInfo.getDeveloper());
                }
            }
        } else {
            if (appName != null)
                appName.setVisibility(2);
            if (appVersion != null)
                appVersion.setVisibility(2);
            if (appSize != null)
                appSize.setVisibility(2);
            if (appRate != null)
                appRate.setVisibility(2);
            if (appCompany != null)
                appCompany.setVisibility(2);
            if (appPolicy != null)
                appPolicy.setVisibility(2);
        }
    }


    @Override
    public void onClick(ViewBase viewBase, boolean isLongClick, String action, int rawX, int rawY, int x, int y) {
        Analysis analysis = new Analysis();
        analysis.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setTriggerAction(Constants.TriggerAction.CLICK);
        dynamicAdClick(null, analysis, action, mButtonUrl, mJumpListener);
    }

    /**
     * Notifies the listener's onAdClick first, even if the Activity is finishing. The jump and the
     * reports happen only while the host is a live Activity. The dealClick result is stored in
     * mClickResponse before the report is made, because dynamicReportClickEvent copies it into the
     * analysis.
     */
    private void dynamicAdClick(ShakeData shakeData, Analysis analysis, String clickArea, String buttonUrl, JumpUtil.JumpListener jumpListener) {
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            analysis.setScene(-1).setDfrom(-1).setSourceAppend(mSourceAppend).setAdType(mAdReportType)
                    .setBackUrlInfo(mBackUrlInfo).setInterfaceVersion(1).setRenderType(mRenderType).setBtnClick(false);
            mClickResponse = JumpUtil.dealClick(context, mAdItemData, analysis, jumpListener);
            dynamicReportClickEvent(shakeData, analysis, clickArea, "", -1, buttonUrl);
        }
    }


    @Override
    public void onSlide(ViewBase viewBase, boolean isStart, String action, int distance, double angle, int rawX, int rawY, int x, int y) {
        Analysis analysis = new Analysis();
        analysis.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setTriggerAction(Constants.TriggerAction.SHAKE);
        dynamicAdClick(null, analysis, action, mButtonUrl, mJumpListener);
    }

    /**
     * 摇一摇
     *
     * @param viewBase
     * @param shakeData
     */
    @Override
    public void onShake(ViewBase viewBase, ShakeData shakeData, boolean isATrigger) {
        // A shake has no touch point, so all four coordinates are set to -999. The click area
        // comes from the element that received the shake.
        String action = DynamicStyleUtil.getClickArea(viewBase);
        Analysis analysis = new Analysis();
        analysis.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setTriggerAction(Constants.TriggerAction.SHAKE);
        dynamicAdClick(shakeData, analysis, action, mButtonUrl, mJumpListener);
    }

    private ScheduledExecutorService mExecutorService;

    /**
     * Polls the playback position every 100 ms on a one-thread scheduler. The first time the
     * position is above 0, it reports the ad show and shuts the scheduler down, so it reports once
     * per scheduler. release also shuts it down.
     */
    private void checkExposureTask() {
        mExecutorService = new ScheduledThreadPoolExecutor(1);
        mExecutorService.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // After removeVideoView, mMediaArea is null, so the last position from onProgress
                // is used instead.
                int curPosition = mMediaArea == null ? (int) mCurrentPos : mMediaArea.getCurrentPosition();
                if (curPosition > 0) {
                    reportShowEvent();
                    mExecutorService.shutdown();
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends the exposure report to the SDK's own reporter and to the third-party SHOW tracker,
     * then sends the app-store broadcast.
     */
    private void reportShowEvent() {
        ReportUtil.dynamicReportAdShow(mAdItemData, mSourceAppend, mAdReportType, "" + ParserField.MediaSource.VIVO + "", 1,
                mButtonUrl);
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.SHOW, mSourceAppend);
        AppStoreBroadcast.send();
    }

    /**
     * Playback starts only when the ad has a video with a non-empty URL and the template holds a
     * MediaArea. Otherwise mVideoUrl stays "" and no callback is attached. The callback is set
     * before prepare and start, so no early playback event is missed.
     */
    private void loadVideo(ADItemData adItemData) {
        Video video = adItemData.getVideo();
        mVideoUrl = "";
        if (video != null) {
            mVideoUrl = video.getVideoUrl();
            if (!TextUtils.isEmpty(mVideoUrl) && mMediaArea != null) {
                mMediaArea.setVideoWidth(video.getWidth());
                mMediaArea.setVideoHeight(video.getHeight());

                mMediaArea.setPuuid(adItemData.getPositionId());
                mMediaArea.setReqId(adItemData.getRequestID());
                mMediaArea.setMute(mIsMute);
                mMediaArea.setMediaCallback(mMediaCallback);
                mMediaArea.prepare();
                mMediaArea.start();
            }
        }
    }

    /**
     * Turns player events into UI and report actions. All progress-based state (count-down,
     * reward, close button, stall check) is updated in onProgress.
     */
    public IMediaCallback mMediaCallback = new IMediaCallback() {
        // Makes sure the click re-enable near the end of the video is posted only once, even
        // though onProgress keeps firing within the last 500 ms.
        public boolean mRun;
        public Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                enableClick();
            }
        };

        @Override
        public void onVideoPrepared() {
            calculationCountDown();
            updateReward(mCountDown, 0);
            enableClick();
        }

        @Override
        public void onRenderedFirstFrame() {
            // The first-frame report is sent once per view, together with how long playback took
            // to start.
            if (!mIsReportFirstFrame) {
                mIsReportFirstFrame = true;
                long duration = mMediaArea == null ? 0 : mMediaArea.getStartPlayDuration();
                ReportUtil.reportVideoFirstFrame(mAdItemData, mSourceAppend,
                        mAdReportType, "" + ParserField.MediaSource.VIVO + "",
                        duration, mVideoUrl);
            }
        }

        @Override
        public void onVideoStart() {

            if (mMediaArea != null) {
                mMediaArea.hidePreview();
            }
            if (mMediaListener != null) {
                mMediaListener.onVideoStart();
                mMediaListener.onVideoPlay();
            }
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onAdShow();
            }

            // With mRewardSecond set to 0, the reward is granted and only the close text is shown
            // as soon as playback starts.
            if (!mIsConfigVerify && mRewardSecond == 0) {
                mIsConfigVerify = true;
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardVerify();
                }
                showClose();
            }
            ReportUtil.reportVideoStartPlay(mAdItemData, mSourceAppend, mAdReportType, "" + ParserField.MediaSource.VIVO);
            // The SDK start-play report is sent on every start, while the third-party STARTPLAY
            // event is sent once.
            if (!mIsReport) {
                mIsReport = true;
                ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.STARTPLAY, mSourceAppend);
            }
            showToast();
            // Starts the exposure polling, which reports the show once the position moves past 0.
            checkExposureTask();

        }

        @Override
        public void onVideoPause() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoCompletion() {
            cancel();
        }

        @Override
        public void onProgress(long cur, long d) {
            mCurrentPos = cur;
            mDuration = d;
            // Within the last 500 ms, clicks are blocked and then re-enabled 500 ms later. For
            // example, with d = 20000 and cur = 19600, the remaining 400 ms is at most 500, so
            // clicks pause.
            if (d - cur <= 500) {
                unableClick();
                if (!mRun) {
                    mRun = true;
                    postDelayed(mRunnable, 500);
                }
            }
            mProgressTime++;
            // Every mCloseLoad-th call compares the position with the one saved at the previous
            // check. With mCloseLoad 5, the 5th, 10th and 15th calls compare; if the position
            // moved by less than 1000 ms, playback counts as stalled. The player is then released,
            // an error is reported, the stall time is recorded and the end screen is shown.
            if (mProgressTime % mCloseLoad == 0) {
                if (Math.abs(mLastPostition - cur) < 1000) {
                    release();
                    if (mMediaListener != null) {
                        mMediaListener.onVideoError(new VivoAdError(40221, StringDecoder.decode(new byte[]{}, 130)));
                    }
                    if (mMediaArea != null) {
                        mMediaArea.recordStuckTime();
                    }

                    showEnd(mAdItemData);
                    return;
                }
                mLastPostition = cur;
            }

            // Positions are compared in whole seconds. With mRewardSecond 30, cur = 30000 gives 30
            // >= 30 and grants the reward, while cur = 29999 gives 29 and does not.
            if (!mIsConfigVerify && cur / 1000 >= mRewardSecond) {
                mIsConfigVerify = true;
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardVerify();
                }
                showClose();
            }
            // Until the reward is granted, the count-down shows mCountDown minus the elapsed
            // seconds. For example, 15 - 4 = 11 at cur = 4500.
            if (!mIsConfigVerify) {
                updateReward(mCountDown, cur / 1000);
            }

            // The close button appears once one second beyond the current position passes
            // mClosePercent of the duration. With d = 20000 and 80 percent, cur = 15000 gives
            // exactly 0.8 and does not trigger, while cur = 15100 gives 0.805 and does. If the
            // reward is already granted, only the close text is shown; otherwise the count-down
            // stays next to it.
            if (!mIsConfigClose && (float) (cur + 1000) / d > mClosePercent / 100.f) {
                mIsConfigClose = true;
                if (mIsConfigVerify) {
                    showClose();
                } else {
                    showRewardAndClose();
                }
            }
        }

        @Override
        public void onVideoError(int errorCode, int extra, String error) {
            mIsConfigClose = true;
            mIsError = true;
            enableClick();
            showClose();
            if (mMediaListener != null) {
                mMediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.vivoVideoCodeConvert(errorCode), error));
            }
            if (null != mMediaArea) {
                mCurrentPosition = mMediaArea.getLastCurrentPosition();
            }
            if (!NetUtils.isNetworkAvailable(getContext())) {
                // 可恢复播放
                mIsNeedRePlay = true;
            }
            ReportUtil.reportAdShowFailed(mAdItemData, 1, mSourceAppend, mAdReportType);
        }

        @Override
        public void netWorkReceiver(int netType) {
            // Any network type other than 0 re-prepares the player at once if the window has
            // focus. Otherwise the replay is deferred until focus returns.
            if (mMediaArea != null && netType != 0) {
                if (mHasWindowFocus) {
                    mMediaArea.prepare();
                } else {
                    // 可恢复播放
                    mIsNeedRePlay = true;
                }
            }
        }
    };

    /**
     * Keeps the first-frame report to one per view.
     */
    private boolean mIsReportFirstFrame;

    /**
     * Records whether the smart-H5 layer was opened after completion. endClose uses it to decide
     * between closing and going back to the video.
     */
    private boolean mCompletion;

    /**
     * Keeps the third-party STARTPLAY event to one per view.
     */
    private boolean mIsReport;

    private boolean isTriggerClickAfterSlide = true; // 滑动过程中是否拦截触摸事件的开关，true代表滑动过程中不拦截触摸事件

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        mHasWindowFocus = hasWindowFocus;
        if (hasWindowFocus) {
            MediaArea mediaArea = mMediaArea;
            if (mIsNeedRePlay && mediaArea != null) {
                mediaArea.prepare();
                mIsNeedRePlay = false;
            }
        }
    }

    @Override
    public void pause() {
        if (mMediaArea != null) {
            mMediaArea.pause();
        }
        mRewardEndManager.pause();
    }

    @Override
    public void resume() {
        if (mIsDialog || mIsError) {
            return;
        }
        MediaArea mediaArea = mMediaArea;
        if (mIsNeedRePlay && mediaArea != null) {
            mIsNeedRePlay = false;
            mediaArea.release();
            mediaArea.prepare(mCurrentPosition);
        }
        if (!mRewardEndManager.isEndShown()) {
            if (mMediaArea != null) {
                mMediaArea.resume();
            }
        } else {
            mRewardEndManager.resume();
        }
    }

    /**
     * Set by the show listeners of the close, feedback and privacy dialogs. The flag stops resume
     * from restarting the video behind the dialog.
     */
    public void dialogShow() {
        mIsDialog = true;
        pause();
    }

    /**
     * Clears the flag first, because resume returns early while mIsDialog is true.
     */
    public void dialogHide() {
        mIsDialog = false;
        resume();
    }

    /**
     * Stops playback work without touching the layout. It cancels the toast, releases the player
     * and stops the exposure polling. The executor shutdown is wrapped, so a failure there is
     * ignored.
     */
    public void release() {
        mEnableMuteClick = true;
        cancelToast();

        if (mMediaArea != null) {
            mMediaArea.release();
        }
        try {
            if (mExecutorService != null) {
                mExecutorService.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * End-of-playback path. It grants a pending reward, tells the media listener, reports the play
     * span, sends PLAYEND to third parties once, releases the player and shows the end screen.
     */
    public void cancel() {
        if (!mIsConfigVerify) {
            mIsConfigVerify = true;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVerify();
            }
            showClose();
        }
        if (mMediaListener != null) {
            mMediaListener.onVideoCompletion();
        }
        // Uses the player's own position and duration while it exists, and the last onProgress
        // values after removeVideoView.
        int cur = mMediaArea == null ? (int) mCurrentPos : mMediaArea.getCurrentPosition();
        int dur = mMediaArea == null ? (int) mDuration : mMediaArea.getDuration();
        ReportUtil.reportVideoPlay(mAdItemData, cur, dur, 1, mSourceAppend, mAdReportType);

        if (!mIsComplete) {
            mIsComplete = true;
            ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.PLAYEND, mSourceAppend);
        }

        release();

        showEnd(mAdItemData);
    }

    /**
     * Chooses the end experience. Without renderHtml, the video is removed and either the smart-H5
     * layer is shown in place (completion true, source 2), or H5-style ads open the web view and
     * finish the Activity, or the home layer is set to visibility 2 and the native end card is
     * shown and reported. With renderHtml, the page opens in a web view and the Activity is closed
     * with a normal close report.
     */
    private void showEnd(ADItemData adItemData) {
        if (mNAnim != null) {
            mNAnim.release();
        }
        mIsEndingShown = true;
        if (TextUtils.isEmpty(adItemData.getRenderHtml())) {
            removeVideoView();
            if (mSmartH5) {
                showSmartH5(true, 2);
            } else {
                if (adItemData.isH5Style()) {
                    openUrlInWebView(true, 2);
                    closeVideo(true);
                } else {
                    if (mHomeLay != null) {
                        mHomeLay.setVisibility(2);
                    }
                    mRewardEndManager.showEndCard();
                    ReportUtil.reportLandingPage(adItemData, StringDecoder.decode(new byte[]{}, 169), mSourceAppend, "");
                }
            }
        } else {
            removeVideoView();
            CommonHelper.openUrlInWebView(getContext(), adItemData, false, false,
                    mBackUrlInfo, mSourceAppend, -1, 1, mRenderType, false, "", -1, false);
            closeVideo(false);
        }
    }

    /**
     * Shortcut for a close that did not come from the end screen.
     */
    private void closeVideo() {
        closeVideo(false);
    }

    /**
     * Notifies onAdClose, reports the close and finishes the host Activity. A non-end close is
     * reported with the position and type 7; an end close is reported with -1, type 16 and a
     * close-type string.
     */
    public void closeVideo(boolean fromEnd) {
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClose();
        }
        ADItemData adItemData = mAdItemData;
        int currentPosition;
        if (mMediaArea == null) {
            currentPosition = 0;
        } else {
            currentPosition = mMediaArea.getCurrentPosition();
        }
        if (!fromEnd) {
            ReportUtil.reportAdClosed(adItemData, mSourceAppend, mAdReportType, 1,
                    currentPosition, 7);
        } else {
            // The first close type is used when the video did not complete or failed; the second
            // only after a completion without error.
            boolean isNormal = !mIsComplete || mIsError;
            String closeType = isNormal ? Decrypter.decrypt2(new byte[]{}, 182) : Decrypter.decrypt2(new byte[]{}, 59);
            ReportUtil.reportAdClosed(adItemData, mSourceAppend, mAdReportType, -1,
                    currentPosition, 16, closeType,
                    -1, null);
        }

        release();

        Context context = getContext();
        // The host is finished only when it is an Activity; otherwise the view stays, with its
        // player released.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Releases the player, sets it to visibility 2 and drops the reference. Everything after this
     * relies on the null checks and the stored mCurrentPos and mDuration.
     */
    public void removeVideoView() {
        if (mMediaArea != null) {
            mMediaArea.release();
            mMediaArea.setVisibility(2);
            mMediaArea = null;
        }
    }

    /**
     * Grants the reward if it has not been granted yet and shows only the close text. Returns true
     * only when this call granted the reward and a listener was there to receive it.
     */
    private boolean handReward() {
        boolean isReward = false;
        if (!mIsConfigVerify) {
            mIsConfigVerify = true;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVerify();
                isReward = true;
            }
            showClose();
        }
        return isReward;
    }

    /**
     * Used for clicks from the retention dialog. The click counts as a button click only when
     * dfrom is 2. No jump or report happens while the host Activity is finishing or is not an
     * Activity.
     */
    private void adClick(Analysis analysis, boolean videoClick, int clickType, JumpUtil.JumpListener jumpListener) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean btnClick = analysis.dfrom == 2;
            analysis.setSourceAppend(mSourceAppend).setAdType(mAdReportType)
                    .setBackUrlInfo(mBackUrlInfo).setInterfaceVersion(1)
                    .setRenderType(mRenderType).setBtnClick(btnClick);
            JumpUtil.dealClick(context, mAdItemData, analysis, jumpListener);

            reportClickEvent(analysis, videoClick, "", clickType);
        }
    }

    /**
     * Same reporting as adClick, but it uses the last touch point captured in dispatchTouchEvent,
     * zero speed and angle, and calls dealClick without the jump listener. The report has click
     * type -2.
     */
    private void adEndCardClick(Analysis analysis) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean btnClick = analysis.dfrom == 2;
            analysis.setSourceAppend(mSourceAppend).setAdType(mAdReportType)
                    .setBackUrlInfo(mBackUrlInfo).setInterfaceVersion(1)
                    .setRenderType(mRenderType).setRawX(mRawX).setRawY(mRawY).setSpeed(0)
                    .setAngle(0).setBtnClick(btnClick);
            JumpUtil.dealClick(context, mAdItemData, analysis);

            reportClickEvent(analysis, false, StringDecoder.decode(new byte[]{}, 52), -2);
        }
    }


    @Override
    public void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType, int type) {
        mAdItemData = adItemData;
        mBackUrlInfo = backUrlInfo;
        mSourceAppend = sourceAppend;
        mAdReportType = adItemData.getAdReportType();
        mRenderType = renderType;
        mSmartH5 = AdItemDataUtil.isSmartH5(mAdItemData);

        if (mAdItemData != null) {
            AdConfig adConfig = mAdItemData.getAdConfig();
            if (adConfig != null && mContext != null) {
                // The retention-style dialog is used only when click-reward style 1 is on and the
                // content-incentive type is not 1; every other config gets the plain close dialog.
                if (adConfig.getClickRewardStyleType() == 1
                        && adConfig.getShowContentIncentiveAdType() != 1) {
                    mCloseDialog = new CloseVideoRetainDialog(mContext);
                } else {
                    mCloseDialog = new CloseDialog(mContext);
                }
            }
            if (mCloseDialog != null) {
                mCloseDialog.bindData(adItemData);
            }
        }
        // Clicks stay off until onVideoPrepared turns them on.
        unableClick();
        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig != null) {
            // Bit 3 of the activity-control value decides isQuiteVideo, which changes how
            // normalCloseClick handles a close.
            isQuiteVideo = CommonHelper.getBit(adConfig.getActivityControl(), 3) == 1;
            mClosePercent = adConfig.getPlayPercentCloseBtn();
            mCloseLoad = adConfig.getVideoLoadCloseBtn();
            mIsShowPopWindowConfirm = adConfig.getPlayEndInteraction() == 2;
            mRewardSecond = adConfig.getIncentiveVideoGetRewardSec();
            mH5CloseBtnDelayShowTime = adConfig.getH5CloseBtnDelayShowTime();
            isTriggerClickAfterSlide = adConfig.isTriggerClickAfterSlide();
        }
        // The end manager receives the ad data before renderView attaches the template to it and
        // before renderWeb runs.
        mRewardEndManager.setData(adItemData, sourceAppend, backUrlInfo, renderType, type);
        renderView(adItemData, null, mContext);
        mRewardEndManager.setSmartH5(mSmartH5);
        mRewardEndManager.setInteract(mIsInteract);
        mRewardEndManager.setRewardWebViewCallback(new RewardWebViewCallback() {
            private boolean mReportLandingPage;

            @Override
            public void onProgress() {
            }

            @Override
            public void onFinish(String url) {
                if (mIsInteract) {
                    mIsWebError = false;
                    return;
                }
                mSmartH5LoadFinished = true;
                if (!mReportLandingPage) {
                    ReportUtil.reportLandingPage(mAdItemData, Decrypter.decrypt2(new byte[]{}, 63), sourceAppend, "");
                    mReportLandingPage = true;
                }
            }

            @Override
            public void onError() {
                mIsWebError = true;
                mSmartH5LoadError = true;
            }

            @Override
            public void onClick(int clickArea, boolean isATrigger, Constants.TriggerAction triggerAction) {
                if (mIsInteract) {
                    Analysis analysis = new Analysis().setRawX(-999).setRawY(-999).setX(-999).setY(-999).setAngle(0).setSpeed(0)
                            .setScene(6).setBtnClickArea(1).setTriggerAction(triggerAction);
                    reportClickEvent(analysis, false, "", -1);
                    if (mRewardVideoAdListener != null) {
                        mRewardVideoAdListener.onAdClick();
                    }
                }
            }
        });
        mRewardEndManager.renderWeb();
    }


    /**
     * Shows the close text, and the divider too when the count-down text is already at visibility
     * 1.
     */
    public void showJustClose() {
        if (mRewardCloseNText != null) {
            mRewardCloseNText.setVisibility(1);
        }
        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() == 1) {
            if (mRewardCloseDividerNImage != null && mRewardCloseDividerNImage.getVisibility() != 1) {
                mRewardCloseDividerNImage.setVisibility(1);
            }
        }
    }

    /**
     * Puts the count-down, the divider and the close text all at visibility 1. Used when the close
     * point arrives before the reward.
     */
    public void showRewardAndClose() {
        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() != 1) {
            mRewardCountDownNText.setVisibility(1);
        }
        if (mRewardCloseDividerNImage != null && mRewardCloseDividerNImage.getVisibility() != 1) {
            mRewardCloseDividerNImage.setVisibility(1);
        }
        if (mRewardCloseNText != null && mRewardCloseNText.getVisibility() != 1) {
            mRewardCloseNText.setVisibility(1);
        }
    }

    /**
     * After the reward, the count-down and the divider go to visibility 2 and only the close text
     * stays at 1.
     */
    public void showClose() {
        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() != 2) {
            mRewardCountDownNText.setVisibility(2);
        }
        if (mRewardCloseDividerNImage != null && mRewardCloseDividerNImage.getVisibility() != 2) {
            mRewardCloseDividerNImage.setVisibility(2);
        }
        if (mRewardCloseNText != null && mRewardCloseNText.getVisibility() != 1) {
            mRewardCloseNText.setVisibility(1);
        }
    }

    /**
     * Shows length minus current between two fixed text pieces. For example, length 15 and current
     * 4 show 11. Negative inputs are ignored and leave the text as it was.
     */
    public void updateReward(long length, long current) {
        if (length < 0 || current < 0) {
            return;
        }

        if (mRewardCountDownNText != null) {
            if (mRewardCountDownNText.getVisibility() != 1) {
                mRewardCountDownNText.setVisibility(1);
            }
            mRewardCountDownNText.setText(Decrypter.decrypt2(new byte[]{}, 147) + (length - current) + Decrypter.decrypt2(new byte[]{}, 203));
        }
    }

    /**
     * Shown on every video start with fixed text. release cancels it.
     */
    public void showToast() {
        if (mCustomToast == null) {
            return;
        }
        mCustomToast.showToast(Decrypter.decrypt2(new byte[]{}, 249));
    }

    /**
     * Handles the end-close action. After completion, or for ads that are not smart H5, it
     * finishes through closeVideo(true) and reports the removal. A smart-H5 page opened mid-video
     * instead goes back to the video: animation and playback resume, the home layer returns and
     * the end manager hides. Exceptions are only logged.
     */
    public void endClose() {
        try {
            if (mCompletion || !mSmartH5) {
                if (mNAnim != null) {
                    mNAnim.release();
                }
                closeVideo(true);
                ReportUtil.reportVideoRemove(mAdItemData, mSourceAppend);
            } else {
                if (mNAnim != null) {
                    mNAnim.resumeAnimation();
                }
                if (mMediaArea != null) {
                    mMediaArea.resume();
                }
                showHome();
                mRewardEndManager.hide();
            }
        } catch (Exception exception) {
            VADLog.w(StringDecoder.decode(new byte[]{}, 254), Decrypter.decrypt2(new byte[]{}, 18) + exception.getMessage());
        }
    }

    public void cancelToast() {
        if (mCustomToast != null) {
            mCustomToast.cancel();
        }
    }

    /**
     * Opens the ad page in a separate web view and passes along the current playback state. The
     * close type changes only when the video completed without error.
     */
    private void openUrlInWebView(boolean isAd, int from) {
        String closeType = StringDecoder.decode(new byte[]{}, 219);
        // The web view gets isClose only for pages opened mid-video (isAd false) after an error or
        // a completion.
        boolean isClose = !isAd && (mIsError || mIsComplete);
        if (mIsComplete && !mIsError) {
            closeType = StringDecoder.decode(new byte[]{}, 32);
        }
        int pos;
        if (mMediaArea == null) {
            pos = (int) mCurrentPos;
        } else {
            pos = mMediaArea.getCurrentPosition();
        }
        CommonHelper.openUrlInWebView(mContext, mAdItemData, false, false,
                mBackUrlInfo, mSourceAppend, -1, 1, mRenderType, isClose, closeType, pos, isAd, from);
    }

    //展示智能跳转的h5页面
    private void showSmartH5(boolean completion, int from) {
        try {
            mCompletion = completion;
            if (!completion) {
                if (mMediaArea != null) {
                    mMediaArea.pause();
                }
            }
            if (mNAnim != null) {
                mNAnim.pauseAnimation();
            }

            if (mRewardEndManager != null) {
                // With a positive delay, the close button starts hidden and is posted after the
                // delay, given in seconds. A delay of 3 posts it after 3000 ms. It is shown at
                // once only if loading failed and never finished. With no delay, it appears
                // immediately.
                if (mH5CloseBtnDelayShowTime > 0) {
                    if (!mSmartH5LoadFinished && mSmartH5LoadError) {
                        mRewardEndManager.showClose();
                    } else {
                        mRewardEndManager.hideClose();
                    }
                    hideHome();
                    mRewardEndManager.showWeb();
                    mRewardEndManager.setFrom(from);
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRewardEndManager.showClose();
                        }
                    }, mH5CloseBtnDelayShowTime * 1000);
                } else {
                    hideHome();
                    mRewardEndManager.showWeb();
                    mRewardEndManager.setFrom(from);
                    mRewardEndManager.showClose();
                }
            }
        } catch (Exception exception) {
            VADLog.w(StringDecoder.decode(new byte[]{}, 200), Decrypter.decrypt2(new byte[]{}, 22) + exception.getMessage());
        }

    }

    public void showHome() {
        if (mHomeLay != null) {
            mHomeLay.setVisibility(1);
        }
    }

    public void hideHome() {
        if (mHomeLay != null) {
            mHomeLay.setVisibility(2);
        }
    }


    @Override
    public void destroy() {
        double maxAngle = 0;
        double maxspeed = 0;
        double maxSlidDis = 0;
        if (mNAnim != null) {
            maxAngle = mNAnim.getMaxAngle();
            maxspeed = mNAnim.getMaxSpeed();
            maxSlidDis = mNAnim.getMaxSlideDistance();
        }

        ReportUtil.reportAdOver(mAdItemData, mSourceAppend, maxAngle, maxspeed, maxSlidDis);
        release();

        mRewardEndManager.destroy();
        if (mDynamicInfo != null) {
            mDynamicInfo.destroy();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        mRawX = (int) ev.getRawX();
        mRawY = (int) ev.getRawY();
        return result;
    }

    /**
     * V系列动态模板点击上报
     *
     * @param shakeData
     * @param analysis
     * @param clickArea
     * @param clickType
     * @param clickUrl
     */
    public void dynamicReportClickEvent(ShakeData shakeData, Analysis analysis,
                                        String clickArea, String subPos, int clickType, String clickUrl) {
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.CLICK, analysis.rawX,
                analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999, shakeData,
                mSourceAppend, analysis.triggerAction);
        analysis.setSourceAppend(mSourceAppend).setClickResponse(mClickResponse).setAdType(mAdReportType)
                .setInterfaceVersion(1);
        ReportUtil.reportDynamicVideoAdClick(mAdItemData, analysis, clickArea, "" +
                ParserField.MediaSource.VIVO + "", subPos, clickType, clickUrl);
    }

    /**
     * 五元素点击上报
     *
     * @param analysis
     * @param fiveEle
     * @param clickArea
     * @param clickType
     */
    public void reportClickEvent(Analysis analysis, boolean fiveEle, String clickArea, int clickType) {
        // The shake data carries the active-button config plus the angle and speed from the
        // analysis, for the third-party click event.
        ShakeData shakeData = new ShakeData(mAdItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.CLICK, analysis.rawX,
                analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999, shakeData,
                mSourceAppend, analysis.triggerAction);
        ADItemData adItemData = mAdItemData;
        Map<String, String> extraClickLog = new HashMap<>();
        if (clickType == 3 || clickType == 4 || clickType == 505 || clickType == 503) {
            if (adItemData != null
                    && adItemData.getAdConfig() != null
                    && adItemData.getAdConfig().getClickRewardStyleType() == 1) {
                List<RetentionPopWinStyleConfig> listRetentionPopWinStyleConfig = adItemData.getAdConfig().
                        getClickRewardStyleList();
                if (listRetentionPopWinStyleConfig != null && listRetentionPopWinStyleConfig.size() > 0) {
                    RetentionPopWinStyleConfig retentionPopWinStyleConfig = listRetentionPopWinStyleConfig.get(0);
                    if (retentionPopWinStyleConfig != null) {
                        int triggeringBehavior = retentionPopWinStyleConfig.getTriggeringBehavior();
                        if (clickType == 505 || clickType == 503) {
                            if (triggeringBehavior >= 10) {
                                extraClickLog.put(StringDecoder.decode(new byte[]{}, 173), String.valueOf(10));
                            }
                        } else {
                            if (triggeringBehavior > 0) {
                                extraClickLog.put(Decrypter.decrypt2(new byte[]{}, 150), String.valueOf(triggeringBehavior));
                            }
                        }
                    }
                }
            }
        }
        if (clickType == 505) {
            extraClickLog.put(StringDecoder.decode(new byte[]{}, 92), String.valueOf(0));
        } else if (clickType == 503) {
            extraClickLog.put(StringDecoder.decode(new byte[]{}, 155), String.valueOf(1));
        }
        // The main report always uses -1 as its first numeric argument and -999 as its last.
        analysis.setClickResponse(mClickResponse).setSourceAppend(mSourceAppend).setAdType(mAdReportType)
                .setInterfaceVersion(1);
        ReportUtil.reportVideoAdClick(mAdItemData, -1,
                analysis, "" + ParserField.MediaSource.VIVO + "", fiveEle, clickArea, -999);
    }

    private PrivacyPermissionDialog mDialog;
    private PrivacyPermissionDialog.OnDialogListener onDialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void onShow() {
            dialogShow();
        }

        @Override
        public void dismiss() {
            dialogHide();
        }
    };

    /**
     * Creates a new privacy dialog on each call and wires it to dialogShow and dialogHide, so the
     * video pauses while the dialog is up. Does nothing without ad data.
     */
    private void showPrivacyDialog(int type) {
        ADItemData adItemData = mAdItemData;
        if (adItemData == null) {
            return;
        }
        mDialog = new PrivacyPermissionDialog(getContext(), adItemData, mSourceAppend);
        if (mDialog != null && onDialogListener != null) {
            mDialog.setDialogListener(onDialogListener);
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show(type);
        }
    }

    private void normalCloseClick() {
        // Decision table for a close tap. In quit-video mode it closes when the reward was
        // granted, and otherwise pauses and shows the retention dialog. In the other mode, a
        // granted reward leads to the end screen. Without the reward, the retention dialog appears
        // only after the close point or an error; an earlier close goes straight to the end
        // screen.
        if (isQuiteVideo) {
            if (mIsConfigVerify) {
                closeVideo();
            } else {
                if (mMediaArea != null) {
                    mMediaArea.pause();
                }
                showInterruptDialog();

            }
        } else {
            if (mIsConfigVerify) {
                release();
                showEnd(mAdItemData);
            } else {
                if (mIsConfigClose || mIsError) {
                    if (mMediaArea != null) {
                        mMediaArea.pause();
                    }
                    showInterruptDialog();
                } else {
                    release();
                    showEnd(mAdItemData);
                }
            }
        }
    }

    public void closeClick() {
        normalCloseClick();
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        mRewardVideoAdListener = rewardVideoAdListener;
    }

    /**
     * 激励视频二次激励弹窗
     */
    public void showInterruptDialog() {
        // Rebinds the area listener on each show. Codes 501 and 504 close the ad, 502 resumes
        // playback, and 503 and 505 count as dialog clicks that also grant the reward. Showing and
        // dismissing the dialog pause and resume the video.
        mCloseDialog.setAreaClickListener(new DialogAreaClickListener() {
            @Override
            public void onAreaClickListener(int code, CoordinateInfo coordinate, Constants.TriggerAction triggerAction) {
                ADItemData adItemData = mAdItemData;
                switch (code) {
                    case 501:
                        closeVideo();
                        break;
                    case 502:
                        resume();
                        break;
                    case 503:
                        // Needs both ad data and coordinates. Code 505 below checks only the ad
                        // data before reading the coordinates.
                        if (adItemData != null && coordinate != null)
                            endingBtnClick(coordinate.getX(), coordinate.getY(), code, mAdItemData, triggerAction);
                        break;
                    case 504:
                        if (adItemData != null) {
                            dialogNewCloseClick();
                        }
                        break;
                    case 505:
                        if (adItemData != null)
                            endingClick(coordinate.getX(), coordinate.getY(), code, adItemData, triggerAction);
                        break;
                    default:
                        break;
                }
            }
        });
        mCloseDialog.setDismissListener(dismissListener);
        mCloseDialog.setShowListener(showListener);
        mCloseDialog.show();

    }

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            dialogHide();
        }
    };

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            dialogShow();
        }
    };

    public void dialogNewCloseClick() {
        closeVideo();
    }

    public void endingBtnClick(int x, int y, int code, ADItemData adItemData, Constants.TriggerAction triggerAction) {
        // Code 503 goes through adClick with the jump listener, dfrom 1 and button area 1, and
        // then grants the reward. Other codes go through adEndCardClick with dfrom 2 and area 2.
        // The listener is told of the click in both cases.
        boolean autoDownload = AdDownloadComplianceUtil.isEndingCardBtnAutoDownload(adItemData);//同意合规弹窗时用于区分是否自动下载
        if (code == 503) {
            adClick(new Analysis().setX(x).setY(y).setScene(4).setDfrom(1).setBtnClickArea(1)
                    .setTriggerAction(triggerAction).setAutoDownload(autoDownload), false, code, mJumpListener);
            handReward();
        } else {
            adEndCardClick(new Analysis().setX(x).setY(y).setScene(4).setDfrom(2).setBtnClickArea(2)
                    .setTriggerAction(triggerAction).setAutoDownload(autoDownload));
        }
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
    }

    public void endingClick(int x, int y, int code, ADItemData adItemData, Constants.TriggerAction triggerAction) {
        // Same split as endingBtnClick, keyed on 505, but both branches use dfrom 1 and button
        // area 1. The auto-download flag comes from the ending-card rule rather than the button
        // rule.
        boolean autoDownload = AdDownloadComplianceUtil.isEndingCardAutoDownload(adItemData);//同意合规弹窗时用于区分是否自动下载
        if (code == 505) {
            adClick(new Analysis().setAutoDownload(autoDownload).setScene(4).setDfrom(1).setBtnClickArea(1)
                    .setX(x).setY(y).setTriggerAction(triggerAction), false, code, mJumpListener);
            handReward();
        } else {
            adEndCardClick(new Analysis().setAutoDownload(autoDownload).setScene(4).setDfrom(1).setBtnClickArea(1)
                    .setX(x).setY(y).setTriggerAction(triggerAction));
        }
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
    }

    /**
     * Toggles the stored mute state and applies it to the current player, if any. The state image
     * is not changed here.
     */
    public void rewardMuteClick() {
        mIsMute = !mIsMute;
        MediaArea mediaArea = mMediaArea;
        if (mediaArea != null) {
            mediaArea.setMute(mIsMute);
        }
    }

    @Override
    public boolean process(EventData eventData) {
        if (eventData != null && eventData.mVB != null && eventData.mContainer != null) {
            if (!mEnableClick) {
                return true;
            }
            ViewBase vb = eventData.mVB;
            String action = vb.getAction();
            int rawX = eventData.rawX;
            int rawY = eventData.rawY;
            int x = eventData.x;
            int y = eventData.y;
            VOpenLog.d(Decrypter.decrypt2(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 250) + action + Decrypter.decrypt2(new byte[]{}, 197) + eventData.mView.getVisibility() + Decrypter.decrypt2(new byte[]{}, 178) + eventData.mVB.decideFinalVisibility());
            // The click action runs the full click path, using the button id read from the action
            // parameters, or "" if they are absent or cannot be parsed.
            if (StringDecoder.decode(new byte[]{}, 28).equals(action)) {
                //点击
                boolean isAutoDownload = eventData.mVB.isAutoDL();
                String adButton = "";
                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    String actionParams = eventData.mVB.getActionParam();
                    if (!TextUtils.isEmpty(actionParams)) {
                        try {
                            JSONObject jsonObject = new JSONObject(actionParams);
                            adButton = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 26), jsonObject);
                        } catch (Exception e) {
                            VADLog.w(Decrypter.decrypt2(new byte[]{}, 162), "" + e.getMessage());
                        }
                    }
                }
                dynamicAdClick(null,
                        new Analysis().setAutoDownload(isAutoDownload).setRawX(rawX).setRawY(rawY)
                                .setX(x).setY(y).setTriggerAction(Constants.TriggerAction.CLICK),
                        adButton, mButtonUrl, mJumpListener);
            } else if (!TextUtils.isEmpty(action)) {
                boolean isAutoDownload = eventData.mVB.isAutoDL();
                String adButton = "";
                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    String actionParams = eventData.mVB.getActionParam();
                    try {
                        JSONObject jsonObject = new JSONObject(actionParams);
                        adButton = JsonParserUtil.getString(Decrypter.decrypt2(new byte[]{}, 33), jsonObject);
                    } catch (Exception e) {
                        VADLog.w(Decrypter.decrypt2(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 25) + e.getMessage());
                        adButton = "";
                    }
                }
                Analysis analysis = new Analysis().setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                        .setClickResponse(mClickResponse).setSourceAppend(mSourceAppend).setAdType(mAdReportType)
                        .setInterfaceVersion(1).setTriggerAction(Constants.TriggerAction.CLICK);
                ReportUtil.reportDynamicVideoAdClick(mAdItemData, analysis, adButton, "" +
                        ParserField.MediaSource.VIVO + "", "", -1, mButtonUrl);
            }
            if (Decrypter.decrypt2(new byte[]{}, 170).equals(action)) {
                if (mIndicatorNImage != null && mIndicatorNImage.getVisibility() == 1) {
                    // Android Gravity values: 17 is CENTER (position 1 and any unknown value), 80
                    // is BOTTOM (2) and 48 is TOP (3). The vertical margin comes from the same
                    // parameters and stays 0 if parsing fails.
                    int gravity = 17;
                    float verticalMargin = 0;
                    if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                        try {
                            JSONObject jsonObject = new JSONObject(eventData.mVB.getActionParam());
                            int pos = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 63), jsonObject);
                            switch (pos) {
                                case 1:
                                    gravity = 17;
                                    break;
                                case 2:
                                    gravity = 80;
                                    break;
                                case 3:
                                    gravity = 48;
                                    break;
                                default:
                                    break;
                            }
                            verticalMargin = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 109), jsonObject);
                        } catch (Exception e) {
                            VADLog.w(Decrypter.decrypt2(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 127) + e.getMessage());
                        }
                    }
                    FeedBackDialog.Builder builder = new FeedBackDialog.Builder(mContext);
                    builder.setAdItemData(mAdItemData).setSourceAppend(mSourceAppend).setShowListener(showListener).setDismissListener(dismissListener)
                            .showFeedback(gravity, verticalMargin);
                }
                // The feedback action returns here, so the mute, privacy and close checks below
                // are skipped for it.
                return true;
            } else if (Decrypter.decrypt2(new byte[]{}, 45).equals(action)) {//视频播放
                IContainer iContainer = eventData.mContainer;
                if (iContainer != null) {
                    ViewBase viewBase = iContainer.getVirtualView();
                    if (viewBase != null) {
                        ViewBase mediaArea = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 233));
                        if (mediaArea instanceof MediaArea) {
                            MediaArea videoView = (MediaArea) mediaArea;
                            videoView.start();
                        }
                    }
                }
            } else if (Decrypter.decrypt2(new byte[]{}, 132).equals(action)) {//视频暂停
                IContainer iContainer = eventData.mContainer;
                if (iContainer != null) {
                    ViewBase viewBase = iContainer.getVirtualView();
                    if (viewBase != null) {
                        ViewBase mediaArea = viewBase.findViewBaseByName(Decrypter.decrypt2(new byte[]{}, 48));
                        if (mediaArea instanceof MediaArea) {
                            MediaArea videoView = (MediaArea) mediaArea;
                            videoView.pause();
                        }
                    }
                }
            }
            if (Decrypter.decrypt2(new byte[]{}, 19).equals(action)) {//静音播放
                // The toggle flips the shared mute flag and updates the MediaArea and state image
                // found by name in the event's own container. State 1 is shown when muted,
                // matching renderView.
                if (!mEnableMuteClick) {
                    return true;
                }
                IContainer iContainer = eventData.mContainer;
                if (iContainer != null) {
                    ViewBase viewBase = iContainer.getVirtualView();
                    if (viewBase != null) {
                        ViewBase mediaArea = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 148));
                        if (mediaArea instanceof MediaArea) {
                            MediaArea videoView = (MediaArea) mediaArea;
                            mIsMute = !mIsMute;
                            videoView.setMute(mIsMute);
                            ViewBase nStateImage = viewBase.findViewBaseByName(Decrypter.decrypt2(new byte[]{}, 73));
                            if (nStateImage instanceof NStateImage) {
                                NStateImage stateImage = (NStateImage) nStateImage;
                                if (mIsMute) {
                                    stateImage.showState1Src();
                                } else {
                                    stateImage.showState2Src();
                                }
                            }
                        }
                    }
                }
            } else if (StringDecoder.decode(new byte[]{}, 29).equals(action)) {
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                // Both privacy actions are reported the same way and differ only in the dialog
                // type they pass, 1 or 0.
                showPrivacyDialog(1);
            } else if (StringDecoder.decode(new byte[]{}, 88).equals(action)) {
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog(0);
            } else if (Decrypter.decrypt2(new byte[]{}, 181).equals(action)) {
                VOpenLog.w(Decrypter.decrypt2(new byte[]{}, 198), Decrypter.decrypt2(new byte[]{}, 55));
                // The close action goes through normalCloseClick; the action below it goes through
                // endClose.
                closeClick();
            } else if (StringDecoder.decode(new byte[]{}, 37).equals(action)) {
                VOpenLog.w(StringDecoder.decode(new byte[]{}, 242), Decrypter.decrypt2(new byte[]{}, 163));
                endClose();
            }

        } else {
            return false;
        }
        return true;
    }

    public void showBackPressedToast() {
        // Shows a toast on back press only before the end screen. The text depends on whether a
        // close button is currently visible.
        if (!mIsEndingShown && getContext() != null) {
            showToast(isCloseShown() ? StringDecoder.decode(new byte[]{}, 136) : Decrypter.decrypt2(new byte[]{}, 74));
        }
    }

    public void showToast(String s) {
        if (mCustomToast != null) {
            mCustomToast.showToast(s);
        }
    }

    private boolean isCloseShown() {
        // True when the template's close text has visibility 1; otherwise the end manager decides.
        boolean closeShown = mRewardCloseNText != null && mRewardCloseNText.getVisibility()
                == 1;
        if (closeShown) {
            return true;
        }
        closeShown = mRewardEndManager.isCloseShown();
        return closeShown;
    }

    @Override
    public void onBackPressed() {
        showBackPressedToast();
    }
}
