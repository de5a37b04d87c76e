/*
 * Parses an ad's configuration JSON: close-button and reward timing, click and download controls,
 * button style, trigger actions, e-commerce styles, retention pop-up styles and render options.
 * Most values are kept as sent. A few get fallbacks at parse time, and several flags become
 * booleans by comparing the value to 1. Nested objects and maps are built only from keys that are
 * present, except clickRewardStyleList, which always exists. ADItemData builds one of these when
 * its JSON holds an adConfig object.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置
 */
public class AdConfig implements Serializable {
    private int clickRewardStyleType;
    private int showContentIncentiveAdType;
    private int activityControl;
    private int playPercentCloseBtn;
    private int videoLoadCloseBtn;
    private int playEndInteraction;
    private int incentiveVideoGetRewardSec;
    /**
     * Read as an int and widened to long, so the value is unchanged; 3 stays 3.
     */
    private long h5CloseBtnDelayShowTime;
    private boolean triggerClickAfterSlide;
    private int showCloseBtnCountDownSec;
    private int autoSkipShield;
    private int autoDownloadCtl;

    /** 挽留弹窗的样式：1 为点击领奖励的挽留弹窗 */
    public int getClickRewardStyleType() {
        return clickRewardStyleType;
    }

    public int getShowContentIncentiveAdType() {
        return showContentIncentiveAdType;
    }

    /** 播放页的开关，按位（见 CommonHelper.getBit）：第 2 位展示下载框，第 3 位关闭即退出 */
    public int getActivityControl() {
        return activityControl;
    }

    /** 播放到百分之几出关闭按钮 */
    public int getPlayPercentCloseBtn() {
        return playPercentCloseBtn;
    }

    /** 每隔几次进度检查一次视频卡住 */
    public int getVideoLoadCloseBtn() {
        return videoLoadCloseBtn;
    }

    public int getPlayEndInteraction() {
        return playEndInteraction;
    }

    /** 看够几秒发放奖励 */
    public int getIncentiveVideoGetRewardSec() {
        return incentiveVideoGetRewardSec;
    }

    /** 智能落地页的关闭按钮延迟几秒出现 */
    public long getH5CloseBtnDelayShowTime() {
        return h5CloseBtnDelayShowTime;
    }

    public boolean isTriggerClickAfterSlide() {
        return triggerClickAfterSlide;
    }

    /** 互动广告几秒后出关闭按钮 */
    public int getShowCloseBtnCountDownSec() {
        return showCloseBtnCountDownSec;
    }

    /** 1：网页里没有用户的点击不许跳转 */
    public int getAutoSkipShield() {
        return autoSkipShield;
    }

    /** 哪些区域的点击同意后自动下载，按位（见 AdDownloadComplianceUtil） */
    public int getAutoDownloadCtl() {
        return autoDownloadCtl;
    }
    private int clickableCtl;
    private int inAdPage;
    private int notInAdPage;
    /**
     * Field initializers run before the constructor body, so the list already exists when it is
     * filled. It stays empty when the key is missing and is never null.
     */
    private List<RetentionPopWinStyleConfig> clickRewardStyleList = new ArrayList<>();
    private ButtonStyle buttonStyle;
    private String installText;
    private boolean transDld;
    /**
     * Stays null when the JSON has no trigActionMap object.
     */
    private HashMap<String, Object> trigActionMap;
    private int showActiveReminder;
    private int activeReminderInterval;
    /**
     * Keyed by each entry's type. Stays null when the key is absent.
     */
    private HashMap<Integer, ECommerce> eCommerceList;
    private boolean showAdTagInteractive;
    /**
     * Holds the raw value; the getter applies the 5-second floor.
     */
    private int iconRequestInterval;
    private String boxTitle;
    private int adCacheEffectiveTime;

    public AdConfig(JSONObject object) {
        this.clickRewardStyleType = JsonParserUtil.getInt("clickRewardStyleType", object);
        this.showContentIncentiveAdType = JsonParserUtil.getInt("showContentIncentiveAdType", object);
        this.activityControl = JsonParserUtil.getInt("activityControl", object);
        // Fallbacks: the close button appears at 80 percent, the stall check runs every 5 progress
        // updates, and the reward comes after 30 seconds.
        this.playPercentCloseBtn = JsonParserUtil.getInt("playPercentCloseBtn", object, 80);
        this.videoLoadCloseBtn = JsonParserUtil.getInt("videoLoadCloseBtn", object, 5);
        this.playEndInteraction = JsonParserUtil.getInt("playEndInteraction", object);
        this.incentiveVideoGetRewardSec = JsonParserUtil.getInt("incentiveVideoGetRewardSec", object, 30);
        this.h5CloseBtnDelayShowTime = JsonParserUtil.getInt("h5CloseBtnDelayShowTime", object);
        // The fallback is 1, so a config without the key triggers a click after a slide. Only an
        // explicit value other than 1 turns this off.
        this.triggerClickAfterSlide = JsonParserUtil.getInt("triggerClickAfterSlide", object, 1) == 1;
        this.showCloseBtnCountDownSec = JsonParserUtil.getInt("showCloseBtnCountDownSec", object);
        // The fallback is 1, so the shield is on when the key is missing.
        this.autoSkipShield = JsonParserUtil.getInt("autoSkipShield", object, 1);
        this.autoDownloadCtl = JsonParserUtil.getInt("autoDownloadCtl", object);
        this.clickableCtl = JsonParserUtil.getInt("clickableCtl", object);
        this.inAdPage = JsonParserUtil.getInt("inAdPage", object);
        this.notInAdPage = JsonParserUtil.getInt("notInAdPage", object);
        JSONObject button = JsonParserUtil.getObject("buttonStyle", object);
        if (button != null) {
            this.buttonStyle = new ButtonStyle(button);
        }
        this.installText = JsonParserUtil.getString("installText", object);
        // True only for the value 1.
        this.transDld = JsonParserUtil.getInt("transDld", object) == 1;
        JSONObject trigActions = JsonParserUtil.getObject("trigActionMap", object);
        if (trigActions != null) {
            this.trigActionMap = new HashMap<>();
            // Every key is copied with its raw value from opt, so numbers, strings and nested JSON
            // objects are kept as they arrived, unconverted.
            Iterator<String> keys = trigActions.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                this.trigActionMap.put(key, trigActions.opt(key));
            }
        }
        this.showActiveReminder = JsonParserUtil.getInt("showActiveReminder", object);
        this.activeReminderInterval = JsonParserUtil.getInt("activeReminderInterval", object);
        this.iconRequestInterval = JsonParserUtil.getInt("iconRequestInterval", object);
        this.boxTitle = JsonParserUtil.getString("boxTitle", object);
        this.adCacheEffectiveTime = JsonParserUtil.getInt("adCacheEffectiveTime", object);
        // The fallback is 1, so the ad tag stays interactive unless the server sends another
        // value.
        this.showAdTagInteractive = JsonParserUtil.getInt("showAdTagInteractive", object, 1) == 1;
        JSONArray eCommerces = JsonParserUtil.getJSONArray("eCommerceList", object);
        if (eCommerces != null) {
            this.eCommerceList = new HashMap<>();
            for (int i = 0; i < eCommerces.length(); i++) {
                JSONObject item = eCommerces.optJSONObject(i);
                if (item != null) {
                    ECommerce eCommerce = new ECommerce(item);
                    // Keyed by the parsed entry's own type. A later entry with the same type
                    // replaces the earlier one.
                    this.eCommerceList.put(eCommerce.getType(), eCommerce);
                }
            }
        }
        JSONArray array = JsonParserUtil.getJSONArray("clickRewardStyleList", object);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Non-object entries are skipped.
                if (item != null) {
                    clickRewardStyleList.add(new RetentionPopWinStyleConfig(item));
                }
            }
        }
        this.spRenderType = JsonParserUtil.getInt("spRenderType", object);
        this.interstitialStyle = JsonParserUtil.getInt("interstitialStyle", object);
    }

    /** 各区域可否点击：第 n 位（从 1 起）为区域 n */
    public int getClickableCtl() {
        return this.clickableCtl;
    }

    public int getInAdPage() {
        return this.inAdPage;
    }

    public int getNotInAdPage() {
        return this.notInAdPage;
    }

    public List<RetentionPopWinStyleConfig> getClickRewardStyleList() {
        // Never null, but it may be empty.
        return this.clickRewardStyleList;
    }

    /** 按钮的样式：颜色、动画 */
    public ButtonStyle getButtonStyle() {
        return this.buttonStyle;
    }

    /** 下载按钮的文案 */
    public String getInstallText() {
        return this.installText;
    }

    /** 强制按非本厂商机型下载（不经应用商店） */
    public boolean isTransDld() {
        return this.transDld;
    }

    /** 各触发动作（键为 TriggerAction 的 type）上报的动作名 */
    public Map<String, Object> getTrigActionMap() {
        // Returns the map itself, or null when the key was absent.
        return this.trigActionMap;
    }

    /** 安装后是否提醒打开：0 不提醒 */
    public int getShowActiveReminder() {
        return this.showActiveReminder;
    }

    /** 浮标广告的刷新间隔（秒），不少于5秒 */
    public int getIconRequestInterval() {
        // Raises low values to 5 and sets no upper bound. For example, 0 gives 5, 3 gives 5, 12
        // gives 12, and negative values also give 5.
        return Math.max(5, this.iconRequestInterval);
    }

    /** 退出浮层的标题 */
    public String getBoxTitle() {
        return this.boxTitle;
    }

    /** 退出浮层广告的有效时长（秒），0 为用默认 */
    public int getAdCacheEffectiveTime() {
        return this.adCacheEffectiveTime;
    }

    /** 安装后提醒打开的间隔（秒） */
    public int getActiveReminderInterval() {
        return this.activeReminderInterval;
    }

    /** 电商的跳转样式，按跳转类型 */
    public HashMap<Integer, ECommerce> getECommerceList() {
        // Null when no list was sent. The map holds at most one style per jump type.
        return this.eCommerceList;
    }

    /** 广告角标可点开负反馈 */
    public boolean isShowAdTagInteractive() {
        return this.showAdTagInteractive;
    }

    /** 开屏图片的渲染：1 横图、2 竖图（非标准尺寸，按比例放下），其他为标准尺寸铺满 */
    private int spRenderType;
    /** 插屏弹窗的样式 */
    private int interstitialStyle;

    public int getSpRenderType() {
        return spRenderType;
    }

    public int getInterstitialStyle() {
        return interstitialStyle;
    }
}
