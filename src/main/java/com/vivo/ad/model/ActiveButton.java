/*
 * Parses an interactive button from JSON: the animation URL, the type code, the layout, three
 * optional areas and an optional trigger threshold. Each nested object is built only when its key
 * holds an object. The predicates classify the type code and judge usability from the URL and the
 * areas' own isUsable checks. A button with missing parts therefore reports itself as unusable
 * rather than failing.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 互动按钮：动画素材、类型（1、2 滑动，3 点击，4、7 摇一摇，5 擦除广告图、6 不由按钮响应触摸）、布局与各区域、触发阈值
 */
public class ActiveButton implements Serializable {
    private String url;
    private int type;
    private int layout;
    private AreaSize buttonArea;
    private AreaSize clickArea;
    private AreaSize slideArea;
    private TriggerThreshold triggerThreshold;

    public ActiveButton(JSONObject object) {
        this.url = JsonParserUtil.getString("url", object);
        this.type = JsonParserUtil.getInt("type", object);
        this.layout = JsonParserUtil.getInt("layout", object);
        JSONObject button = JsonParserUtil.getObject("buttonArea", object);
        if (button != null) {
            this.buttonArea = new AreaSize(button);
        }
        JSONObject click = JsonParserUtil.getObject("clickArea", object);
        if (click != null) {
            this.clickArea = new AreaSize(click);
        }
        JSONObject slide = JsonParserUtil.getObject("slideArea", object);
        if (slide != null) {
            this.slideArea = new AreaSize(slide);
        }
        JSONObject threshold = JsonParserUtil.getObject("triggerThreshold", object);
        if (threshold != null) {
            this.triggerThreshold = new TriggerThreshold(threshold);
        }
    }

    public String getUrl() {
        return this.url;
    }

    public int getType() {
        return this.type;
    }

    public int getLayout() {
        return this.layout;
    }

    public AreaSize getButtonArea() {
        return this.buttonArea;
    }

    public AreaSize getClickArea() {
        return this.clickArea;
    }

    public AreaSize getSlideArea() {
        return this.slideArea;
    }

    public TriggerThreshold getTriggerThreshold() {
        return this.triggerThreshold;
    }

    /** 有素材且按钮区可用 */
    public boolean isUsable() {
        // Needs a non-empty URL and a usable button area. For example, a valid URL with no
        // buttonArea key gives false. The click and slide areas play no part in this check.
        return this.url != null && this.url.length() > 0 && this.buttonArea != null && this.buttonArea.isUsable();
    }

    public boolean isSlideType() {
        // Types 3 and 6 match none of the type predicates in this class.
        return this.type == 1 || this.type == 2;
    }

    public boolean isShakeType() {
        return this.type == 4 || this.type == 7;
    }

    /** 擦除广告图触发：由广告图上的擦除层响应，按钮本身不响应触摸 */
    public boolean isWipeType() {
        return this.type == 5;
    }

    /** 点击区可用时才响应点击 */
    public boolean allowClick() {
        // A missing clickArea key means no click response, regardless of isUsable.
        return this.clickArea != null && this.clickArea.isUsable();
    }
}
