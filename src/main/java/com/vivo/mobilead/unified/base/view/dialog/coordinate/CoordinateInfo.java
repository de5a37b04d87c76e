package com.vivo.mobilead.unified.base.view.dialog.coordinate;

/**
 * 一次点击的位置（屏幕坐标与控件内坐标），点在哪个区域、是否跳转
 */
public class CoordinateInfo {
    private final int rawX;
    private final int rawY;
    private final int x;
    private final int y;
    private final int area;
    private final boolean handJump;

    public CoordinateInfo(int rawX, int rawY, int x, int y) {
        this(rawX, rawY, x, y, -1, false);
    }

    public CoordinateInfo(int rawX, int rawY, int x, int y, int area, boolean handJump) {
        this.rawX = rawX;
        this.rawY = rawY;
        this.x = x;
        this.y = y;
        this.area = area;
        this.handJump = handJump;
    }

    public int getRawX() {
        return rawX;
    }

    public int getRawY() {
        return rawY;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getArea() {
        return area;
    }

    public boolean isHandJump() {
        return handJump;
    }
}
