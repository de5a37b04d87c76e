/*
 * Keeps one style entry from JSON, with separate portrait and landscape URLs and view types, along
 * with ids, a wait time, a dynamic config value, a show style type and h5 widget settings. The
 * constructor keeps the raw JSON text and reads each field. Direction, load success and direction
 * match are not read from JSON; they change only through their setters. getUrl and getViewType
 * pick the portrait or landscape value by the current direction, which starts as PORTRAIT.
 */
package com.vivo.ad.model;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 样式数据类
 */
public class StyleData implements Serializable {

    /**
     * 竖屏样式
     */
    public static final int PORTRAIT = 1;
    /**
     * 横屏样式
     */
    public static final int LANDSCAPE = 2;

    /**
     * str的数据
     */
    private String mStr;
    /**
     * 样式id
     */
    private String mStyleId;
    /**
     * 模板id
     */
    private String mTemplateId;
    /**
     * p的样式地址
     */
    private String mPUrl;
    /**
     * l的样式地址
     */
    private String mLUrl;
    /**
     * 等待样式时间
     */
    private long mWaitStyleTime;
    /**
     * 加载是否成功
     */
    private boolean mLoadSuccess = false;
    /**
     * 动态配置参数
     */
    private String mDynamicConfigValue = "";
    /**
     * 样式方向
     */
    private int mStyleDirection = PORTRAIT;
    /**
     * 方向是否匹配
     */
    private boolean mDirectionMatch = true;
    /**
     * l的视图类型
     */
    private String mLViewType;
    /**
     * p的视图类型
     */
    private String mPViewType;

    private int showStyleType;

    /**
     * h5 挂件的url
     */
    private String h5WidgetUrl;

    /**
     * h5 挂件出现时间，默认为5
     */
    private int widgetAppearTime;

    public StyleData(JSONObject jobj) {
        // The whole object is kept as text so that getStr returns it as JSONObject.toString
        // renders it, including keys this class does not read.
        mStr = jobj.toString();
        mStyleId = JsonParserUtil.getString(Decrypter.decode(new byte[]{}, 116), jobj);
        mTemplateId = JsonParserUtil.getString(Decrypter.decode(new byte[]{}, 59), jobj);
        mPUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 37), jobj);
        mLUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 96), jobj);
        mWaitStyleTime = JsonParserUtil.getLong(Decrypter.decode(new byte[]{}, 219), jobj, 0L);
        mLViewType = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 162), jobj);
        mPViewType = JsonParserUtil.getString(Decrypter.decode(new byte[]{}, 188), jobj);
        // This assignment replaces the field initializer, so the empty default does not survive
        // construction.
        mDynamicConfigValue = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 97), jobj);
        showStyleType = JsonParserUtil.getInt(Decrypter.decode(new byte[]{}, 103), jobj, 0);
        h5WidgetUrl = JsonParserUtil.getString(Decrypter.decode(new byte[]{}, 105), jobj);
        // The widget appear time is 5 when the key is absent, while the other numeric fields here
        // fall back to 0.
        widgetAppearTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 109), jobj, 5);
    }

    public String getDynamicConfigValue() {
        return mDynamicConfigValue;
    }

    public String getLUrl() {
        return mLUrl;
    }

    public String getLViewType() {
        return mLViewType;
    }

    public String getPUrl() {
        return mPUrl;
    }

    public String getPViewType() {
        return mPViewType;
    }

    public int getShowStyleType() {
        return showStyleType;
    }

    public String getStr() {
        return mStr;
    }

    public int getStyleDirection() {
        return mStyleDirection;
    }

    public String getStyleId() {
        return mStyleId;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public String getH5WidgetUrl() {
        return h5WidgetUrl;
    }

    public String getUrl() {
        // setStyleDirection accepts any int, so a direction such as 3 matches neither constant and
        // yields an empty string here rather than null.
        if (mStyleDirection == PORTRAIT) {
            return mPUrl;
        } else if (mStyleDirection == LANDSCAPE) {
            return mLUrl;
        } else {
            return "";
        }
    }

    public String getViewType() {
        // Uses the same direction choice as getUrl, applied to the view types.
        if (mStyleDirection == PORTRAIT) {
            return mPViewType;
        } else if (mStyleDirection == LANDSCAPE) {
            return mLViewType;
        } else {
            return "";
        }

    }

    public long getWaitStyleTime() {
        return mWaitStyleTime;
    }

    public int getWidgetAppearTime() {
        return widgetAppearTime;
    }

    /**
     * Starts true and changes only through setDirectionMatch; nothing in this class computes it.
     */
    public boolean isDirectionMatch() {
        return mDirectionMatch;
    }

    public boolean isLandscapeStyleDirection() {
        return mStyleDirection == LANDSCAPE;
    }

    /**
     * Stays false until setLoadSuccess(true) is called.
     */
    public boolean isLoadSuccess() {
        return mLoadSuccess;
    }

    public boolean isPortraitStyleDirection() {
        return mStyleDirection == PORTRAIT;
    }

    public void setDirectionMatch(boolean directionMatch) {
        mDirectionMatch = directionMatch;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        mLoadSuccess = loadSuccess;
    }

    /**
     * No check is made on the value; anything other than 1 or 2 makes getUrl and getViewType
     * return empty strings and both direction checks return false.
     */
    public void setStyleDirection(int styleDirection) {
        mStyleDirection = styleDirection;
    }
}
