/*
 * Mutable record of one ad click: where it landed, how it was triggered and many report fields,
 * filled through chained setters that each return this. defaultInit sets the coordinates, button
 * flag and trigger, while setNative takes the area and jump value for a view from NativeManager.
 * Fields are public and can also be set directly. Unset fields keep Java defaults, except the
 * trigger (CLICK) and storeParam ("").
 */
package com.vivo.mobilead.model;

/**
 * 一次点击的分析信息：点在广告的哪个区域
 */
public class Analysis {
    /** 点击区域：1 banner，3 结束卡片，7 视频，8 整个广告区域 */
    public int area;
    public int x;
    public int y;
    public int rawX;
    public int rawY;
    /**
     * Defaults to CLICK, so a record built without a trigger still reports a plain click.
     */
    public Constants.TriggerAction triggerAction = Constants.TriggerAction.CLICK;
    /**
     * Starts empty rather than null; setNative replaces it with the view's jump value.
     */
    public String storeParam = "";
    public int position;
    public double speed;
    public double angle;
    public int direction;
    public double distance;
    public int dfrom;
    public int scene;
    public int btnClickArea;
    public boolean btnClick;
    public boolean autoDownload;
    public int clickResponse;
    public String sourceAppend;
    public String adType;
    public int renderType;
    public int interfaceVersion;
    public BackUrlInfo backUrlInfo;
    /**
     * These two fields have no setters and are written directly.
     */
    public int dynamicMaterialType;
    public int dynamicClickArea;

    /** 一次点击：按下的屏幕坐标和控件内坐标、是否点在按钮上、触发动作 */
    public static Analysis defaultInit(int rawX, int rawY, int x, int y, boolean btnClick, Constants.TriggerAction triggerAction) {
        // Call order does not matter, since each setter writes one field. Example:
        // defaultInit(540, 1200, 40, 30, true, CLICK) gives rawX 540 and x 40, with btnClick true
        // and area still 0.
        return new Analysis().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setBtnClick(btnClick).setTriggerAction(triggerAction);
    }

    /**
     * Only these five fields have getters; the rest are read as public fields.
     */
    public int getArea() { return area; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getRawX() { return rawX; }
    public int getRawY() { return rawY; }

    public Analysis setArea(int area) { this.area = area; return this; }
    public Analysis setX(int x) { this.x = x; return this; }
    public Analysis setY(int y) { this.y = y; return this; }
    public Analysis setRawX(int rawX) { this.rawX = rawX; return this; }
    public Analysis setRawY(int rawY) { this.rawY = rawY; return this; }
    public Analysis setTriggerAction(Constants.TriggerAction triggerAction) { this.triggerAction = triggerAction; return this; }
    public Analysis setStoreParam(String storeParam) { this.storeParam = storeParam; return this; }
    /** 点击的控件：它的点击区域和是否跳转 */
    public Analysis setNative(android.view.View view) {
        // Overwrites any area set earlier, so call setArea after this to override it.
        this.area = com.vivo.mobilead.nnative.NativeManager.from().getArea(view);
        this.storeParam = com.vivo.mobilead.nnative.NativeManager.from().handlerJump(view);
        return this;
    }
    public Analysis setPosition(int position) { this.position = position; return this; }
    public Analysis setSpeed(double speed) { this.speed = speed; return this; }
    public Analysis setAngle(double angle) { this.angle = angle; return this; }
    public Analysis setDirection(int direction) { this.direction = direction; return this; }
    public Analysis setDistance(double distance) { this.distance = distance; return this; }
    public Analysis setDfrom(int dfrom) { this.dfrom = dfrom; return this; }
    public Analysis setScene(int scene) { this.scene = scene; return this; }
    public Analysis setBtnClickArea(int btnClickArea) { this.btnClickArea = btnClickArea; return this; }
    public Analysis setBtnClick(boolean btnClick) { this.btnClick = btnClick; return this; }
    public Analysis setAutoDownload(boolean autoDownload) { this.autoDownload = autoDownload; return this; }
    public Analysis setClickResponse(int clickResponse) { this.clickResponse = clickResponse; return this; }
    public Analysis setSourceAppend(String sourceAppend) { this.sourceAppend = sourceAppend; return this; }
    public Analysis setAdType(String adType) { this.adType = adType; return this; }
    public Analysis setRenderType(int renderType) { this.renderType = renderType; return this; }
    public Analysis setInterfaceVersion(int interfaceVersion) { this.interfaceVersion = interfaceVersion; return this; }
    public Analysis setBackUrlInfo(BackUrlInfo backUrlInfo) { this.backUrlInfo = backUrlInfo; return this; }
}
