/*
 * Static helpers that build drawables and bitmaps for ad views. The plain rounded background is
 * the base piece: createDrawableByColor returns it directly and createStateListDrawable uses it
 * twice. The gradient and rounded-image helpers stand alone.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

/**
 * 广告控件用代码画的背景：纯色圆角、按状态变色、渐变，以及圆角的图片
 */
public class DynamicUtil {

    /** 图片的圆角：ALL 四角都圆，NONE 不圆 */
    public enum HalfType {
        ALL, NONE
    }

    /** 纯色圆角背景；radius 为 dp */
    public static GradientDrawable getDynamicDrawable(Context context, float radius, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The dp radius is converted to pixels with the screen density before use.
        drawable.setCornerRadius(DensityUtils.dip2px(context, radius));
        drawable.setColor(ColorUtil.parseColor(color));
        return drawable;
    }

    /** 按钮颜色的圆角背景；radius 为 dp */
    public static Drawable createDrawableByColor(Context context, float radius, String color) {
        return getDynamicDrawable(context, radius, color);
    }

    /** 不可用时一种颜色、平时另一种颜色的圆角背景；radius 为 dp */
    public static StateListDrawable createStateListDrawable(Context context, float radius, String disableColor, String normalColor) {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters here. A state list uses the first matching entry, and the empty state set
        // matches everything, so it must come last or the disabled color would never show.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, getDynamicDrawable(context, radius, disableColor));
        drawable.addState(new int[]{}, getDynamicDrawable(context, radius, normalColor));
        return drawable;
    }

    /** 从右上到左下渐变的圆角背景，大小为 width x height；radius 为 dp */
    public static GradientDrawable getGradientTRBLDrawable(Context context, float radius, int[] colors, int width, int height) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
        drawable.setCornerRadius(DensityUtils.dip2px(context, radius));
        // Size and bounds both take width and height as given, with no dp conversion, unlike the
        // radius.
        drawable.setSize(width, height);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    /** 图片裁成圆角（radius 为像素）；NONE 时原样返回 */
    public static Bitmap getRoundCornerImage(Bitmap bitmap, int radius, HalfType type) {
        // Returns the same bitmap, not a copy, when it is null, the type is NONE or the radius is
        // zero or negative. Any other type rounds all four corners.
        if (bitmap == null || type == HalfType.NONE || radius <= 0) {
            return bitmap;
        }
        // A new ARGB_8888 bitmap, so the corners outside the rounded rect stay transparent. The
        // input is not recycled and remains the caller's.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }
}
