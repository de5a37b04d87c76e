/*
 * Turns one ad object from the server's JSON into fields. Nested model objects (material, video,
 * config, app and quick-app info, deeplinks, mini program, hot-zone buttons, the interactive
 * button, feedback options and bidding info) are built only when their keys hold objects;
 * otherwise they stay null. The predicates classify the ad from adStyle or from which nested parts
 * exist. A few fields never come from the JSON and are filled later through setters. adMarkInfo is
 * created along with the item and carries the request id and report flags. The feedback dialogs
 * read their options from getFeedbacks.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 一条广告：服务端下发的广告 JSON 读成的物料、视频与配置
 */
public class ADItemData implements Serializable {
    private String renderHtml;

    /** 广告自带的落地页 HTML（有它时播完直接打开网页） */
    public String getRenderHtml() {
        return renderHtml;
    }

    /** 上报里的广告类型：广告的 adType */
    public String getAdReportType() {
        // Reports get the numeric type as text; for example, adType 9 gives "9".
        return String.valueOf(adType);
    }

    private int adType;
    private AdMaterial adMaterial;
    private Video video;
    private AdConfig adConfig;
    /**
     * Not read from the JSON; it is filled only through setAppStoreStatusCallbackId.
     */
    private String appStoreStatusCallbackId;
    private String adId;
    private int adStyle;
    private String token;
    /**
     * Stays null when the JSON has no showPriority array.
     */
    private int[] showPriority;
    private int subCode;
    private String linkUrl;
    private int materialType;
    private String positionId;
    private int dspId;
    private String tag;
    private String adLogo;
    private String adText;
    private String sourceAvatar;
    private int renderStyle;
    /**
     * True only when the JSON value is exactly 1.
     */
    private boolean appointment;
    private AdMiniProgram miniProgram;
    private DeployClickBtnInfo.DeployBtnInfo deployClickBtn;
    private DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo;
    private boolean imageLoaderSwitch;
    /**
     * Null when the JSON has no feedbacks array, but an empty list when the array is empty. The
     * feedback dialogs check for both before opening.
     */
    private java.util.ArrayList<ADFeedback> feedbacks;
    private NormalAppInfo normalAppInfo;
    private AppAdInfo rpkAppInfo;
    private NormalDeeplink normalDeeplink;
    private RpkDeeplink rpkDeeplink;
    private InteractInfo interactInfo;
    private IntegrationBiddingInfo integrationBiddingInfo;
    /**
     * Created eagerly and final, so getADMarkInfo and getRequestID always have a holder to read.
     * Its request id stays null until someone sets it.
     */
    private final ADMarkInfo adMarkInfo = new ADMarkInfo();
    /**
     * materialSize, fromCache and adReadyTime are local state and are never parsed. They are 0 or
     * false until their setters are called.
     */
    private long materialSize;
    private boolean fromCache;
    private long adReadyTime;
    /** 竞价：价格（分）、价格档位，bidMode 2 为真实价格竞价 */
    private int price;
    private String priceLevel;
    /** 动态样式（模板）的数据；没有时用原生的页面 */
    private String styleData;
    private int bidMode;
    private ActiveButton activeButton;
    private boolean newActiveButton;

    public ADItemData(JSONObject object) {
        this.renderHtml = JsonParserUtil.getString("renderHtml", object);
        this.adType = JsonParserUtil.getInt("adType", object);
        JSONObject material = JsonParserUtil.getObject("adMaterial", object);
        if (material != null) {
            this.adMaterial = new AdMaterial(material);
        }
        JSONObject videoObject = JsonParserUtil.getObject("video", object);
        if (videoObject != null) {
            this.video = new Video(videoObject);
        }
        JSONObject config = JsonParserUtil.getObject("adConfig", object);
        if (config != null) {
            this.adConfig = new AdConfig(config);
        }
        this.adId = JsonParserUtil.getString("adId", object);
        this.adStyle = JsonParserUtil.getInt("adStyle", object);
        this.token = JsonParserUtil.getString("token", object);
        // An empty array gives a zero-length array, not null. Entries that optInt cannot read as
        // numbers become 0.
        org.json.JSONArray priority = JsonParserUtil.getJSONArray("showPriority", object);
        if (priority != null) {
            this.showPriority = new int[priority.length()];
            for (int i = 0; i < priority.length(); i++) {
                this.showPriority[i] = priority.optInt(i);
            }
        }
        // The fallback is 1, so an item without a subCode counts as usable.
        this.subCode = JsonParserUtil.getInt("subCode", object, 1);
        this.linkUrl = JsonParserUtil.getString("linkUrl", object);
        this.materialType = JsonParserUtil.getInt("materialType", object);
        this.positionId = JsonParserUtil.getString("positionId", object);
        this.dspId = JsonParserUtil.getInt("dspId", object);
        this.tag = JsonParserUtil.getString("tag", object);
        this.adLogo = JsonParserUtil.getString("adLogo", object);
        this.adText = JsonParserUtil.getString("adText", object);
        this.sourceAvatar = JsonParserUtil.getString("sourceAvatar", object);
        this.renderStyle = JsonParserUtil.getInt("renderStyle", object);
        this.price = JsonParserUtil.getInt("price", object);
        this.priceLevel = JsonParserUtil.getString("priceLevel", object);
        this.styleData = JsonParserUtil.getString("styleData", object);
        this.bidMode = JsonParserUtil.getInt("bidMode", object);
        // Any value other than 1 leaves appointment false.
        this.appointment = JsonParserUtil.getInt("appointment", object) == 1;
        JSONObject mini = JsonParserUtil.getObject("miniProgram", object);
        if (mini != null) {
            this.miniProgram = new AdMiniProgram(mini);
        }
        // The click and close hot zones share one type but come from separate keys, deployClickBtn
        // and deployCloseBtn.
        JSONObject deployClick = JsonParserUtil.getObject("deployClickBtn", object);
        if (deployClick != null) {
            this.deployClickBtn = new DeployClickBtnInfo.DeployBtnInfo(deployClick);
        }
        JSONObject deployClose = JsonParserUtil.getObject("deployCloseBtn", object);
        if (deployClose != null) {
            this.deployCloseBtnInfo = new DeployClickBtnInfo.DeployBtnInfo(deployClose);
        }
        // Follows the same rule as appointment: only the value 1 switches the image loader on.
        this.imageLoaderSwitch = JsonParserUtil.getInt("imageLoaderSwitch", object) == 1;
        org.json.JSONArray feedbackArray = JsonParserUtil.getJSONArray("feedbacks", object);
        if (feedbackArray != null) {
            this.feedbacks = new java.util.ArrayList<>();
            // Non-object entries are dropped, so the list can be shorter than the JSON array.
            for (int i = 0; i < feedbackArray.length(); i++) {
                JSONObject item = feedbackArray.optJSONObject(i);
                if (item != null) {
                    this.feedbacks.add(new ADFeedback(item));
                }
            }
        }
        // The JSON key appInfo fills normalAppInfo, and further down the key deeplink fills
        // normalDeeplink.
        JSONObject app = JsonParserUtil.getObject("appInfo", object);
        if (app != null) {
            this.normalAppInfo = new NormalAppInfo(app);
        }
        JSONObject rpkApp = JsonParserUtil.getObject("rpkAppInfo", object);
        if (rpkApp != null) {
            this.rpkAppInfo = new AppAdInfo(rpkApp);
        }
        JSONObject deeplink = JsonParserUtil.getObject("deeplink", object);
        if (deeplink != null) {
            this.normalDeeplink = new NormalDeeplink(deeplink);
        }
        JSONObject rpkDeeplinkObject = JsonParserUtil.getObject("rpkDeeplink", object);
        if (rpkDeeplinkObject != null) {
            this.rpkDeeplink = new RpkDeeplink(rpkDeeplinkObject);
        }
        JSONObject interact = JsonParserUtil.getObject("interactInfo", object);
        if (interact != null) {
            this.interactInfo = new InteractInfo(interact);
        }
        JSONObject activeButtonObject = JsonParserUtil.getObject("activeButton", object);
        if (activeButtonObject != null) {
            this.activeButton = new ActiveButton(activeButtonObject);
        }
        JSONObject bidding = JsonParserUtil.getObject("integrationBiddingInfo", object);
        if (bidding != null) {
            this.integrationBiddingInfo = new IntegrationBiddingInfo(bidding);
        }
        this.showTime = JsonParserUtil.getInt("showTime", object);
    }

    /** 广告id */
    public String getAdId() {
        return this.adId;
    }

    /** 广告样式：1 网页，2 下载应用，5、6 应用，8 快应用，9 应用（已装则打开），12 智能网页 */
    public int getAdStyle() {
        return this.adStyle;
    }

    public String getToken() {
        return this.token;
    }

    public int[] getShowPriority() {
        return this.showPriority;
    }

    /** 服务端对这条广告的结果：1 可用，其他为错误码 */
    public int getSubCode() {
        return this.subCode;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    /** 物料类型：7 视频，44 互动，45 视频加互动 */
    public int getMaterialType() {
        return this.materialType;
    }

    public String getPositionId() {
        return this.positionId;
    }

    public int getDspId() {
        return this.dspId;
    }

    public String getTag() {
        return this.tag;
    }

    public String getAdLogo() {
        return this.adLogo;
    }

    public String getAdText() {
        return this.adText;
    }

    public String getSourceAvatar() {
        return this.sourceAvatar;
    }

    public int getRenderStyle() {
        return this.renderStyle;
    }

    public boolean isAppointmentAd() {
        return this.appointment;
    }

    /** 负反馈的选项 */
    public java.util.ArrayList<ADFeedback> getFeedbacks() {
        return this.feedbacks;
    }

    /**
     * Replaces the whole list. Setting null or an empty list makes both feedback dialogs return
     * without opening.
     */
    public void setFeedbacks(java.util.ArrayList<ADFeedback> feedbacks) {
        this.feedbacks = feedbacks;
    }

    /** 点击区的热区按钮 */
    public DeployClickBtnInfo.DeployBtnInfo getDeployClickBtn() {
        return this.deployClickBtn;
    }

    /** 关闭区的热区按钮 */
    public DeployClickBtnInfo.DeployBtnInfo getDeployCloseBtnInfo() {
        return this.deployCloseBtnInfo;
    }

    /** 图标图片由图片加载器下载（否则取已下载的素材） */
    public boolean getImageLoaderSwitch() {
        return this.imageLoaderSwitch;
    }

    /** 下载应用的广告 */
    public boolean isAppAd() {
        // Styles 2, 5, 6 and 12 count as app ads. Style 12 also satisfies isH5Style, while styles
        // 8 and 9 are not counted here.
        return this.adStyle == 2 || this.adStyle == 5 || this.adStyle == 6 || this.adStyle == 12;
    }

    /** 智能网页样式：落地页里下载应用 */
    public boolean isH5Style() {
        return this.adStyle == 12;
    }

    /** 跳转微信小程序的广告 */
    public boolean isWeChatProgram() {
        // Decided only by whether a miniProgram object was parsed, not by adStyle.
        return this.miniProgram != null;
    }

    public boolean isRpkAd() {
        return this.adStyle == 8;
    }

    public boolean isWebAd() {
        return this.adStyle == 1;
    }

    public NormalAppInfo getNormalAppInfo() {
        return this.normalAppInfo;
    }

    public AppAdInfo getRpkAppInfo() {
        return this.rpkAppInfo;
    }

    public NormalDeeplink getNormalDeeplink() {
        return this.normalDeeplink;
    }

    public RpkDeeplink getRpkDeeplink() {
        return this.rpkDeeplink;
    }

    public InteractInfo getInteractInfo() {
        return this.interactInfo;
    }

    public IntegrationBiddingInfo getIntegrationBiddingInfo() {
        return this.integrationBiddingInfo;
    }

    /** 聚合竞价的广告：由第三方广告平台按 integrationBiddingInfo 加载 */
    public boolean isIntegrationBiddingAd() {
        return this.integrationBiddingInfo != null;
    }

    /**
     * Returns the owned holder, so values set through it are what getRequestID reads.
     */
    public ADMarkInfo getADMarkInfo() {
        return this.adMarkInfo;
    }

    /** 这条广告所属的请求id */
    public String getRequestID() {
        // Returns null until a request id has been set on adMarkInfo.
        return this.adMarkInfo.getRequestID();
    }

    public long getMaterialSize() {
        return this.materialSize;
    }

    public void setMaterialSize(long materialSize) {
        this.materialSize = materialSize;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public long getAdReadyTime() {
        return this.adReadyTime;
    }

    public void setAdReadyTime(long adReadyTime) {
        this.adReadyTime = adReadyTime;
    }

    public int getAdType() {
        return this.adType;
    }

    public AdMaterial getAdMaterial() {
        return this.adMaterial;
    }

    public Video getVideo() {
        return this.video;
    }

    public AdConfig getAdConfig() {
        return this.adConfig;
    }

    public String getAppStoreStatusCallbackId() {
        return this.appStoreStatusCallbackId;
    }

    public void setAppStoreStatusCallbackId(String appStoreStatusCallbackId) {
        this.appStoreStatusCallbackId = appStoreStatusCallbackId;
    }

    public int getPrice() {
        return price;
    }

    public String getStyleData() {
        return styleData;
    }

    public String getPriceLevel() {
        return priceLevel;
    }

    public int getBidMode() {
        return bidMode;
    }

    /** 互动按钮（开屏、插屏的动画按钮） */
    public ActiveButton getActiveButton() {
        return activeButton;
    }

    /** 互动按钮已按下发的样式显示 */
    public void setNewActiveButton(boolean newActiveButton) {
        this.newActiveButton = newActiveButton;
    }

    /** 有可用的 deeplink（status 0 为不可用） */
    public boolean isDeeplink() {
        // False when no deeplink object was parsed or its status is 0. Any other status, including
        // a negative one, counts as usable.
        return normalDeeplink != null && normalDeeplink.getStatus() != 0;
    }

    /** 开屏的展示时长（秒），倒计时从它与 3 秒中较长的开始 */
    private int showTime;

    public int getShowTime() {
        return showTime;
    }

    /** 物料里没有图片：展示应用的图标 */
    public boolean isNoImage() {
        // True when the material is missing or its image list is null or empty. A single image URL
        // is enough to make it false.
        return adMaterial == null || adMaterial.getImageUrls() == null || adMaterial.getImageUrls().isEmpty();
    }
}
