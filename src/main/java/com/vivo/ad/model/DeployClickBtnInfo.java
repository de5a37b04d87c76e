/*
 * Holds the parsed style of a click button: the nested DeployBtnInfo reads colors, a font size,
 * width and height, hot-area sizes and three text strings from one JSON object in its constructor.
 * Its size getters treat positive values as dp and convert them to pixels through DensityUtils,
 * while zero and negative values are only cast to int. A zero width or height means the value was
 * not configured. isMiss reports that state and setDefault fills it in, so setDefault is expected
 * to run before sizes are read for layout.
 */
package com.vivo.ad.model;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DensityUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class DeployClickBtnInfo implements Serializable {

    public static class DeployBtnInfo implements Serializable {
        private String bgColor;
        private float fontSize;
        private String fontColor;
        private float height;
        private float width;

        public String getBgColor() {
            return bgColor;
        }

        public String getFontColor() {
            return fontColor;
        }

        public float getFontSize() {
            return fontSize;
        }

        /**
         * Only a positive height is converted from dp to pixels; zero stays 0 and a negative value
         * such as -2 is returned unchanged as -2.
         */
        public int getHeight(Context ctx) {
            if (height > 0) {
                return DensityUtils.dip2px(ctx, height);
            }
            return (int) height;
        }

        /**
         * Falls back to realHeight only when no height was configured: height 0 with realHeight 48
         * gives dip2px(48), height 0 with realHeight -1 gives -1, and a configured height,
         * negative or positive, always wins over realHeight.
         */
        public int getHeight(Context ctx, float realHeight) {

            if (height == 0) {
                return realHeight > 0 ? DensityUtils.dip2px(ctx, realHeight) : (int) realHeight;
            } else {
                if (height < 0) {
                    return (int) height;
                } else {
                    return DensityUtils.dip2px(ctx, height);
                }
            }
        }

        /**
         * hotArea未配置时，默认为0，不使用
         */
        public float getHotAreaHeight() {
            // Unlike getHotAreaWidth, this returns the raw configured value with no dp-to-pixel
            // conversion.
            return hotAreaHeight;
        }

        /**
         * hotArea未配置时，默认为0，不使用
         */
        public float getHotAreaWidth(Context ctx) {
            // Positive widths come back as the pixel value from dip2px, widened to float; anything
            // else is truncated toward zero, so 0.5 becomes 0 and -1.5 becomes -1.
            return hotAreaWidth > 0 ? DensityUtils.dip2px(ctx, hotAreaWidth) : (int) hotAreaWidth;
        }

        public String getInstalledText() {
            return installedText;
        }

        public String getText() {
            return text;
        }

        public String getUninstalledText() {
            return uninstalledText;
        }

        public int getWidth(Context ctx) {
            if (width > 0) {
                return DensityUtils.dip2px(ctx, width);
            }
            return (int) width;
        }

        /**
         * Same fallback rule as getHeight(Context, float), applied to width and realWidth.
         */
        public int getWidth(Context ctx, float realWidth) {
            if (width == 0) {
                return realWidth > 0 ? DensityUtils.dip2px(ctx, realWidth) : (int) realWidth;
            } else {
                if (width < 0) {
                    return (int) width;
                } else {
                    return DensityUtils.dip2px(ctx, width);
                }
            }
        }

        /**
         * Both hot-area sizes must be non-zero; a negative size counts as configured here.
         */
        public boolean isHotAreaComplete() {
            return hotAreaHeight != 0 && hotAreaWidth != 0;
        }

        /**
         * Checks width, height, font size, font color and background color in that order and stops
         * at the first unset one; texts and hot-area sizes are not checked, and a negative width
         * or height passes.
         */
        public boolean isMiss() {
            if (width == 0) {
                return true;
            } else if (height == 0) {
                return true;
            } else if (getFontSize() == 0) {
                return true;
            } else if (TextUtils.isEmpty(getFontColor())) {
                return true;
            } else if (TextUtils.isEmpty(getBgColor())) {
                return true;
            }

            return false;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        /**
         * Replaces only values still in their unset state, so values read from JSON are kept;
         * background color has no default here, so isMiss can still return true afterwards when
         * bgColor is empty.
         */
        public void setDefault(int w, int h, float fontSize, String color) {
            setWidth(width == 0 ? w : width);
            setHeight(height == 0 ? h : height);
            setFontSize(getFontSize() == 0 ? fontSize : getFontSize());
            setFontColor(TextUtils.isEmpty(getFontColor()) ? color : getFontColor());
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setInstalledText(String installedText) {
            this.installedText = installedText;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUninstalledText(String uninstalledText) {
            this.uninstalledText = uninstalledText;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        private String installedText;
        private String uninstalledText;
        private String text;
        private float hotAreaWidth;
        private float hotAreaHeight;


        @Override
        public @NonNull
        String toString() {
            return Decrypter.decode(new byte[]{}, 128) + width +
                    StringDecoder.decode(new byte[]{}, 78) + width +
                    Decrypter.decode(new byte[]{}, 113) + hotAreaWidth +
                    Decrypter.decode(new byte[]{}, 219) + hotAreaHeight +
                    StringDecoder.decode(new byte[]{}, 80) + fontColor +
                    Decrypter.decode(new byte[]{}, 60) + fontSize +
                    StringDecoder.decode(new byte[]{}, 85) + bgColor +
                    StringDecoder.decode(new byte[]{}, 34) + installedText +
                    Decrypter.decode(new byte[]{}, 215) + uninstalledText +
                    Decrypter.decode(new byte[]{}, 227) + text;
        }

        /**
         * 获取关闭热区
         *
         * @param maxWidth 热区最小宽度
         * @param maxHeight 热区最小高度
         */
        public int[] getCloseRect(int maxWidth, int maxHeight) {
            // Builds {max(maxWidth, width), max(height, maxHeight), hotAreaWidth, hotAreaHeight},
            // each truncated to int; for example, width 20 with maxWidth 44 puts 44 in slot 0.
            // These are raw configured values, not pixels.
            int[] hotArea = new int[4];
            hotArea[0] = (int) Math.max(maxWidth, width);
            hotArea[1] = (int) Math.max(height, maxHeight);
            hotArea[2] = (int) hotAreaWidth;
            hotArea[3] = (int) hotAreaHeight;
            return hotArea;
        }

        /**
         * Keys that are absent leave the sizes at 0, the unset state that isMiss, setDefault and
         * the size getters test for.
         */
        public DeployBtnInfo(JSONObject object) {
            //字符串
            bgColor = JsonParserUtil.getString(Decrypter.decode(new byte[]{}, 207), object);

            fontColor = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 119), object);

            //整数
            fontSize = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 145), object, 0);

            //浮点数
            height = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 131), object, 0f);
            width = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 26), object, 0f);

            // Hot-area sizes default to 0, which isHotAreaComplete treats as not configured.
            hotAreaHeight = JsonParserUtil.getFloat(Decrypter.decode(new byte[]{}, 202), object, 0f);
            hotAreaWidth = JsonParserUtil.getFloat(Decrypter.decode(new byte[]{}, 174), object, 0f);

            //字符串
            installedText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 209), object);

            uninstalledText = JsonParserUtil.getString(Decrypter.decode(new byte[]{}, 89), object);

            text = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 167), object);


        }
    }

}
