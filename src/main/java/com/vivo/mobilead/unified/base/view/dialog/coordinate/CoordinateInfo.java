/*
 * Immutable record of one tap: screen and view coordinates, plus the tapped area code and a jump
 * parameter.
 */
package com.vivo.mobilead.unified.base.view.dialog.coordinate;

/**
 * 一次点击的位置（屏幕坐标与控件内坐标），点在哪个区域、交给跳转的参数
 */
public class CoordinateInfo {
    private final int rawX;
    private final int rawY;
    private final int x;
    private final int y;
    private final int area;
    private final String handJump;

    public CoordinateInfo(int rawX, int rawY, int x, int y) {
        // The short form fills area with -1 and handJump with an empty string.
        this(rawX, rawY, x, y, -1, "");
    }

    public CoordinateInfo(int rawX, int rawY, int x, int y, int area, String handJump) {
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

    /** 交给跳转的参数（见 NativeManager.handlerJump） */
    public String getHandJump() {
        return handJump;
    }
}
