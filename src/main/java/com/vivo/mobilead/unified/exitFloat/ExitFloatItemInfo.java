/*
 * Holds one exit-overlay ad together with its slot and load state. The ad is fixed at
 * construction, while the position and the material flag are set later by whoever arranges the
 * overlay.
 */
package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.ADItemData;

/**
 * 退出浮层里的一条广告：广告、它在浮层中的位置、物料是否已加载好
 */
public class ExitFloatItemInfo {
    private final ADItemData adItemData;
    /**
     * Defaults to 0 until set.
     */
    private int position;
    /**
     * False until the material is marked as loaded.
     */
    private boolean materialSuccess;

    public ExitFloatItemInfo(ADItemData adItemData) {
        this.adItemData = adItemData;
    }

    public ADItemData getAdItemData() {
        return adItemData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isMaterialSuccess() {
        return materialSuccess;
    }

    public void setMaterialSuccess(boolean materialSuccess) {
        this.materialSuccess = materialSuccess;
    }
}
