/*
 * Plain holder for the splash button style, filled entirely through setters. It keeps the
 * installed and uninstalled texts plus a separate sureText, and nothing here picks between them,
 * so whoever sets sureText decides the shown text. Unset strings stay null and numbers stay zero.
 */
package com.vivo.ad.model;

/**
 * 开屏默认点击按钮的样式：字色、字号、文案左右与上下边距，已安装、未安装时的文案与最终显示的文案
 */
public class SplashBtnConfig {
    private String fontColor;
    private int fontSize;
    /**
     * Left-right spacing, while copyWritingSpacingUd holds the up-down spacing; no unit is fixed
     * here.
     */
    private int copyWritingSpacingLr;
    private int copyWritingSpacingUd;
    private String installedText;
    private String uninstalledText;
    private String sureText;

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getCopyWritingSpacingLr() {
        return copyWritingSpacingLr;
    }

    public void setCopyWritingSpacingLr(int copyWritingSpacingLr) {
        this.copyWritingSpacingLr = copyWritingSpacingLr;
    }

    public int getCopyWritingSpacingUd() {
        return copyWritingSpacingUd;
    }

    public void setCopyWritingSpacingUd(int copyWritingSpacingUd) {
        this.copyWritingSpacingUd = copyWritingSpacingUd;
    }

    public String getInstalledText() {
        return installedText;
    }

    public void setInstalledText(String installedText) {
        this.installedText = installedText;
    }

    public String getUninstalledText() {
        return uninstalledText;
    }

    public void setUninstalledText(String uninstalledText) {
        this.uninstalledText = uninstalledText;
    }

    public String getSureText() {
        return sureText;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }
}
