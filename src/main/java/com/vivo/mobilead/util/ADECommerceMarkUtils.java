/*
 * Styles an ad's e-commerce mark on up to three kinds of target: a text label gets an inline icon
 * span, an install button gets an icon and style, and a background view gets a gradient with the
 * icon drawn in its top-right area. Each ECommerce entry in the ad config's map is sent to a
 * handler by its own target type. An icon is loaded from the entry's URL when one is given;
 * otherwise, or when loading fails, a built-in asset chosen by the entry's type is used. The
 * helpers scale, merge and recycle bitmaps, and they recycle source bitmaps once a copy has been
 * drawn. A summary of the entries can also be added to a report parameter map.
 */
package com.vivo.mobilead.util;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.ECommerce;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.unified.base.view.CornerMarkImageSpan;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.util.HashMap;
import java.util.Map;

public class ADECommerceMarkUtils {

    /**
     * Uses the map entry stored under key 1. The entry still goes to the text handler whatever its
     * own target type is.
     */
    public static void setECommerceTextView(Context context, final ADItemData adItemData, final TextView textView, final String textTips) {
        setECommerceTextView(context, getECommerce(adItemData, 1), textView, textTips);
    }

    /**
     * Uses the map entry stored under key 3 for the install button.
     */
    public static void setECommerceButton(Context context, final ADItemData adItemData, final AdInstallView adInstallView) {
        setECommerceButton(context, getECommerce(adItemData, 3), adInstallView);
    }

    /**
     * Uses the map entry stored under key 2 and the default ALL corner type with icon size type 1.
     */
    public static void setECommerceViewGroup(Context context, final ADItemData adItemData, final View viewGroup) {
        setECommerceViewGroup(context, getECommerce(adItemData, 2), viewGroup);
    }

    public static void setECommerceViewGroup(Context context, final ADItemData adItemData, final View viewGroup, final DynamicUtil.HalfType proportion, final int proportionIcon) {
        setECommerceViewGroup(context, getECommerce(adItemData, 2), viewGroup, proportion, proportionIcon);
    }

    /**
     * Defaults to the ALL corner type and icon size type 1 for the background view.
     */
    public static void setECommerceMark(Context context, final ADItemData adItemData, final TextView textView, final String textTips, final AdInstallView adInstallView, final View viewGroup) {
        setECommerceMark(context, adItemData, textView, textTips, adInstallView, viewGroup, DynamicUtil.HalfType.ALL, 1);
    }

    public static void setECommerceMark(Context context, final ADItemData adItemData, final TextView textView, final String textTips, final AdInstallView adInstallView, final View viewGroup, final DynamicUtil.HalfType proportion, final int proportionIcon) {
        // isADECommerceEmpty is true only when the map exists and has no entries. A missing config
        // or map passes this check and is caught by the null test below.
        if (context == null || isADECommerceEmpty(adItemData)) {
            return;
        }
        HashMap<Integer, ECommerce> list = getECommerceList(adItemData);
        if (list == null || list.size() == 0) {
            return;
        }
        // Each entry is routed by its own getTargetType, not by its map key. The corner type and
        // icon size are passed only for key 2, because only the background handler reads them.
        setECommerceTargetType(context, list.get(1), textView, textTips, adInstallView, viewGroup, null, 0);// 设置产品图标
        setECommerceTargetType(context, list.get(2), textView, textTips, adInstallView, viewGroup, proportion, proportionIcon);// 设置ViewGroup
        setECommerceTargetType(context, list.get(3), textView, textTips, adInstallView, viewGroup, null, 0);// 设置Button
    }

    public static void setECommerceTextView(final Context context, final ECommerce eCommerce, final TextView textView, final String textTips) {
        // Nothing happens without a TextView and tips. Even the plain text is not set in that
        // case.
        if (textView == null || TextUtils.isEmpty(textTips)) {
            return;
        }
        // Plain text is shown first, so the tips stay visible when there is no entry or when no
        // icon can be built.
        setText(textView, textTips);
        if (eCommerce == null) {
            return;
        }
        if (TextUtils.isEmpty(eCommerce.getUrl())) {
            setECommerceTextViewDefault(context, eCommerce, textView, textTips);
        } else {
            loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String key, Bitmap bmp) {
                    // The icon is 31 x 15 dp for type 2 and 27.34 x 15 dp otherwise, with a 4 dp
                    // vertical offset. A null result leaves the plain text in place, because
                    // setText ignores empty values.
                    setText(textView, getADCornerMarkSpannable(context, textTips, bmp, (eCommerce.getType() == 2 ? 31f : 27.34f), 15, 0, 4));
                }

                @Override
                public void onFail(VivoAdError reason) {
                    setECommerceTextViewDefault(context, eCommerce, textView, textTips);
                }
            });
        }
    }

    public static void setECommerceViewGroup(final Context context, final ECommerce eCommerce, final View backgroupView) {
        // Defaults to the ALL corner type and icon size type 1.
        setECommerceViewGroup(context, eCommerce, backgroupView, DynamicUtil.HalfType.ALL, 1);
    }

    /**
     * 设置背景及产品图标
     *
     * @param context
     * @param eCommerce
     * @param backgroupView
     */
    public static void setECommerceViewGroup(final Context context, final ECommerce eCommerce, final View backgroupView, final DynamicUtil.HalfType proportion, final int proportionIcon) {
        // The view must already have a size, because the merge step returns null for a zero width
        // or height and the background is then left unchanged.
        if (eCommerce == null || context == null || backgroupView == null) {
            return;
        }
        if (TextUtils.isEmpty(eCommerce.getUrl())) {
            // 将背景与默认产品标记合并成一张图进行显示，若图标加载失败，则将背景色绘制到backgroupView上
            setECommerceViewGroupBackgroupDefault(context, eCommerce, backgroupView, proportion, proportionIcon);
        } else {
            // 加载图标并合并图标到背景色
            loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {

                @Override
                public void onSuccess(String key, Bitmap bitmap) {
                    // 16 is in dp and is used as the gradient corner radius only when proportion
                    // is ALL.
                    setADBackgroupCornerMarkView(context, eCommerce, backgroupView, bitmap, 16f, proportion, proportionIcon);
                }

                @Override
                public void onFail(VivoAdError reason) {
                    setECommerceViewGroupBackgroupDefault(context, eCommerce, backgroupView, proportion, proportionIcon);
                }
            });
        }
    }

    /**
     * view 设置背景并合并图标
     *
     * @param context        上下文
     * @param eCommerce      E商务参数
     * @param backgroupView  合并背景的view
     * @param cornerMarkBmp  产品图标
     * @param radius         背景圆角半径
     * @param proportion     圆角类型
     * @param proportionIcon 产品图标尺寸类型
     */
    private static void setADBackgroupCornerMarkView(final Context context, final ECommerce eCommerce, final View backgroupView, final Bitmap cornerMarkBmp, final float radius, final DynamicUtil.HalfType proportion, final int proportionIcon) {
        // The loaded bitmap is scaled to a fixed pixel size, merged into a gradient bitmap sized
        // to the view, and then set as the view's background.
        if (context == null || backgroupView == null || cornerMarkBmp == null || cornerMarkBmp.isRecycled() || radius < 0) {
            return;
        }
        // 根据proportionIcon计算产品图标需要缩放的宽高
        int bmpWH[] = getADECommercialWH(eCommerce, proportionIcon);
        // imageScale may return the same instance. equalsRecycleBitmap therefore frees the
        // original only when a new bitmap was created.
        Bitmap bitmap = imageScale(cornerMarkBmp, bmpWH[0], bmpWH[1]);// 回收复制的图片new一个新的出来
        equalsRecycleBitmap(bitmap, cornerMarkBmp);
        // 确认渐变色数组
        checkECommerceColors(eCommerce);

        // The merge step recycles the scaled icon in its finally block, so bitmap must not be used
        // after this call. For ALL, the rounding is drawn into the gradient itself, and every
        // other type gets a square gradient here.
        Bitmap bmp = mergeECommerceBackgroup(context, backgroupView, proportion == DynamicUtil.HalfType.ALL ? radius : 0, eCommerce, bitmap, proportionIcon);
        if(bmp == null){
            return;
        }
        // NONE keeps square corners. ALL was already rounded during the merge.
        if (proportion == DynamicUtil.HalfType.ALL || proportion == DynamicUtil.HalfType.NONE) {
            backgroupView.setBackground(new BitmapDrawable(bmp));
            return;
        }
        // Other corner types round only the sides chosen by proportion, with a 16 dp radius. The
        // square intermediate is then freed.
        Bitmap roundCornerImage = DynamicUtil.getRoundCornerImage(bmp, DensityUtils.dip2px(context, 16f), proportion);
        recycleBitmap(bmp);
        backgroupView.setBackground(new BitmapDrawable(roundCornerImage));
    }

    /**
     * ReportParams params 中添加E商务参数
     *
     * @param adItemData
     * @param params
     */
    public static void putReportECommercel(final ADItemData adItemData, final Map<String, String> params) {
        // params must not be null when the ad has at least one non-null entry. Index 0 holds the
        // joined target types and index 1 holds the type of the first entry, each under its own
        // decoded key.
        String[] tp_cls = getECommercel(adItemData);
        if (tp_cls != null) {
            params.put(Decrypter.decrypt(new byte[]{}, 186), tp_cls[0]);
            params.put(Decrypter.decrypt(new byte[]{}, 117), tp_cls[1]);
        }
    }

    /**
     * background 颜色为空时
     *
     * @param eCommerce
     */
    private static void checkECommerceColors(final ECommerce eCommerce) {
        // Makes sure a colors array is set on the entry before the gradient is drawn, because the
        // array is passed straight into the gradient drawable.
        int[] colors = eCommerce.getColors();
        if (colors == null || colors.length == 0) {
            eCommerce.setColors(new int[]
                    {});
        }
    }

    /**
     * 1、若加载图片失败，则将背景色绘制到View中
     * 2、图标缺省，根据类型加载
     *
     * @param eCommerce      E商务参数
     * @param backgroupView  合并背景的View
     * @param proportion     圆角类型
     * @param proportionIcon 产品图标尺寸类型
     */
    private static void setECommerceViewGroupBackgroupDefault(final Context context, final ECommerce eCommerce, final View backgroupView, final DynamicUtil.HalfType proportion, final int proportionIcon) {
        // Used when there is no URL or the download fails. The merge picks a built-in icon by type
        // and icon size, and the corner handling matches setADBackgroupCornerMarkView.
        if (context == null || eCommerce == null || backgroupView == null) {
            return;
        }
        // 确认渐变色数组
        checkECommerceColors(eCommerce);
        // Unlike the downloaded path, the built-in icon is drawn at its own size with no scaling.
        Bitmap bmp = mergeECommerceBackgroup(context, backgroupView, proportion == DynamicUtil.HalfType.ALL ? 16f : 0, eCommerce, proportionIcon);
        if (bmp == null) {
            return;
        }
        if (proportion == DynamicUtil.HalfType.ALL || proportion == DynamicUtil.HalfType.NONE) {
            backgroupView.setBackground(new BitmapDrawable(bmp));
            return;
        }
        Bitmap roundCornerImage = DynamicUtil.getRoundCornerImage(bmp, DensityUtils.dip2px(context, 16f), proportion);
        recycleBitmap(bmp);
        backgroupView.setBackground(new BitmapDrawable(roundCornerImage));
    }

    /**
     * 通过targetType，为不同实体设置样式
     *
     * @param context
     * @param eCommerce      E商务参数
     * @param textView       设置标识的TextView
     * @param textTips       textview显示文字
     * @param adInstallView  设置图标和样式的installButton
     * @param backgroupView  合并背景的View
     * @param proportion     圆角类型
     * @param proportionIcon 产品图标尺寸类型
     */
    private static void setECommerceTargetType(final Context context, final ECommerce eCommerce, final TextView textView, final String textTips, final AdInstallView adInstallView, final View backgroupView, final DynamicUtil.HalfType proportion, final int proportionIcon) {
        // Target types other than 1, 2 and 3 are ignored, as is a null entry.
        if (eCommerce == null) {
            return;
        }
        if (eCommerce.getTargetType() == 1) {
            setECommerceTextView(context, eCommerce, textView, textTips);
        } else if (eCommerce.getTargetType() == 2) {
            setECommerceViewGroup(context, eCommerce, backgroupView, proportion, proportionIcon);
        } else if (eCommerce.getTargetType() == 3) {
            setECommerceButton(context, eCommerce, adInstallView);
        }
    }

    /**
     * 获取相应类型的eCommerce
     *
     * @param adItemData
     * @param targetType
     * @return
     */
    private static ECommerce getECommerce(final ADItemData adItemData, final int targetType) {
        // Returns null when the ad, its config or its map is missing, or when no entry has that
        // key.
        HashMap<Integer, ECommerce> list = getECommerceList(adItemData);
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(targetType);
    }

    /**
     * 获取ECommerceList
     *
     * @param adItemData
     * @return
     */
    private static HashMap<Integer, ECommerce> getECommerceList(final ADItemData adItemData) {
        // Returns the config's live map, so changes made by callers reach the ad config.
        if (adItemData == null) {
            return null;
        }
        AdConfig adConfig = adItemData.getAdConfig();
        return adConfig != null ? adConfig.getECommerceList() : null;
    }

    /**
     * 将ECommerceList 拼接为 string 用于重点参数上报
     *
     * @param adItemData
     * @return
     */
    private static String[] getECommercel(final ADItemData adItemData) {
        // Only the first non-null entry that the HashMap iteration yields sets the type. The
        // target types of all non-null entries are appended, each followed by the decoded
        // separator.
        StringBuilder builder_tptp = new StringBuilder();
        StringBuilder builder_tp = new StringBuilder();
        if (adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getECommerceList() != null) {
            HashMap<Integer, ECommerce> eCommerceList = adItemData.getAdConfig().getECommerceList();
            for (ECommerce eCommerce : eCommerceList.values()) {
                if (eCommerce == null) {
                    continue;
                }
                builder_tptp.append(eCommerce.getTargetType()).append(StringDecoder.decode(new byte[]{}, 82));
                if (builder_tp.length() == 0) {
                    builder_tp.append(eCommerce.getType());
                }

            }
            if (builder_tptp.length() != 0) {
                // Removes the final character that follows the last target type.
                builder_tptp.deleteCharAt(builder_tptp.length() - 1);
            }
        }

        // Returns null when no non-null entry was found, so putReportECommercel adds nothing. For
        // example, entries with target types 1 and 3 give the target types 1 and 3 joined by the
        // separator, plus the first entry's type.
        if (builder_tptp.length() != 0) {
            return new String[]{builder_tptp.toString(), builder_tp.toString()};
        }
        return null;

    }

    /**
     * E商务列表是否存在且为空
     *
     * @param adItemData
     * @return
     */
    private static boolean isADECommerceEmpty(final ADItemData adItemData) {
        // A null ad, config or map returns false, so the empty case here means only a map that
        // exists with no entries.
        return adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getECommerceList() != null && adItemData.getAdConfig().getECommerceList().size() == 0;
    }

    /**
     * Returns null for a missing context, empty tips, an unusable bitmap or a non-positive size.
     * The width and height are in dp and are converted to pixels before scaling.
     */
    private static SpannableStringBuilder getADCornerMarkSpannable(final Context context, final String tips, final Bitmap cornerMarkBmp, final float width, final float height, final float offSet_x, final float offSet_y) {
        if (context == null || TextUtils.isEmpty(tips) || cornerMarkBmp == null || cornerMarkBmp.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(Decrypter.decrypt(new byte[]{}, 109) + tips);
        // Frees the source bitmap when scaling made a copy, so callers must not reuse
        // cornerMarkBmp after this call.
        Bitmap bitmap = imageScale(cornerMarkBmp, DensityUtils.dp2px(context, width), DensityUtils.dp2px(context, height));// 回收复制的图片new一个新的出来
        equalsRecycleBitmap(bitmap, cornerMarkBmp);
        CornerMarkImageSpan span = new CornerMarkImageSpan(context, bitmap, DensityUtils.dp2px(context, offSet_x), DensityUtils.dp2px(context, offSet_y));
        // The image span covers index 0 to 1 only, so the icon takes the place of the first
        // character of the decoded prefix, which comes before tips.
        builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 设置相应类型eCommerce的button
     *
     * @param context
     * @param eCommerce     E商务参数
     * @param adInstallView 设置图标和样式的InstallButton
     */
    public static void setECommerceButton(final Context context, final ECommerce eCommerce, final AdInstallView adInstallView) {
        // A missing context is not checked here. It is needed only on the built-in icon path.
        if (eCommerce == null || adInstallView == null) {
            return;
        }
        if (TextUtils.isEmpty(eCommerce.getUrl())) {
            // 缺省图标，根据类型直接加载内置图标
            setECommerceButtonDefault(context, eCommerce, adInstallView);
        } else {
            // 加载图标
            loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String key, Bitmap bmp) {
                    // 已加载到图标，设置图标，设置按钮样式
                    adInstallView.setECommercialType(eCommerce.getType(), bmp);
                    // The downloaded bitmap goes to the button unscaled. invalidate asks for a
                    // redraw so the new style is drawn.
                    adInstallView.invalidate();
                }

                @Override
                public void onFail(VivoAdError reason) {
                    setECommerceButtonDefault(context, eCommerce, adInstallView);
                }
            });
        }
    }

    /**
     * 设置默认的按钮图标
     *
     * @param context
     * @param eCommerce     E商务参数
     * @param adInstallView 设置图标和样式的InstallButton
     */
    private static void setECommerceButtonDefault(final Context context, final ECommerce eCommerce, final AdInstallView adInstallView) {
        // Only types 1 and 2 have a built-in asset. Any other type leaves the button as it is.
        if (eCommerce == null || adInstallView == null) {
            return;
        }
        // 缺省图标， 如果类型设置错误则不做任何修改
        if (eCommerce.getType() == 1 || eCommerce.getType() == 2) {
            // 设置图标和button样式
            adInstallView.setECommercialType(eCommerce.getType(), AssetsTool.getBitmap(context, eCommerce.getType() == 1 ? StringDecoder.decode(new byte[]{}, 138) : StringDecoder.decode(new byte[]{}, 157)));
            adInstallView.invalidate();
        }
    }

    /**
     * Empty or null text is skipped, so a failed spannable build never clears the existing text.
     */
    private static void setText(final TextView textView, final CharSequence tips) {
        if (textView != null && !TextUtils.isEmpty(tips)) {
            textView.setText(tips);
        }
    }

    /**
     * 设置默认的文本标识
     *
     * @param context
     * @param eCommerce  E商务参数
     * @param textView   设置标识的TextView
     * @param textTips   标识文本
     */
    private static void setECommerceTextViewDefault(final Context context, final ECommerce eCommerce, final TextView textView, final String textTips) {
        // Entries whose type is neither 1 nor 2 leave the plain tips set earlier by
        // setECommerceTextView.
        if (eCommerce == null || !(eCommerce.getType() == 1 || eCommerce.getType() == 2)) {
            return;
        }
        setText(textView, getADCornerMarkSpannable(context, textTips, AssetsTool.getBitmap(context, eCommerce.getType() == 1 ? StringDecoder.decode(new byte[]{}, 188) : Decrypter.decrypt(new byte[]{}, 96)), (eCommerce.getType() == 2 ? 31f : 27.34f), 15, 0, 4));
    }

    /**
     * @param context
     * @param eCommerce      E商务参数
     * @param backgroupView  合并背景的View
     * @param proportionIcon 产品图标尺寸类型
     */
    private static Bitmap mergeECommerceBackgroup(final Context context, final View backgroupView, final float radius, final ECommerce eCommerce, final int proportionIcon) {
        // Passes a null icon so that the built-in asset for the entry's type and icon size is
        // loaded.
        return mergeECommerceBackgroup(context, backgroupView, radius, eCommerce, null, proportionIcon);
    }

    /**
     * 根据图标，合并背景与线性渐变，到背景View中
     *
     * @param context        上下文
     * @param eCommerce      E商务参数
     * @param backgroupView  合并背景的View
     * @param radius         背景圆角半径
     * @param cornerMarkBmp  产品图标----缺省时，传null
     * @param proportionIcon 产品图标尺寸类型
     * @return 合并后的图片，内存不足或View还没有大小时为null
     */
    private static Bitmap mergeECommerceBackgroup(final Context context, final View backgroupView, final float radius, final ECommerce eCommerce, Bitmap cornerMarkBmp, final int proportionIcon) {
        // Returns null when an argument is missing, when the view has not been laid out, or when
        // memory runs out. In every case the caller leaves the background unchanged.
        if (context == null || eCommerce == null || backgroupView == null) {
            return null;
        }
        Bitmap bitmap = null;
        Drawable drawable = null;
        Canvas canvas = null;

        try {
            int width = backgroupView.getWidth();
            int height = backgroupView.getHeight();
            if (width <= 0 || height <= 0) {
                return null;
            }
            // The gradient drawable is built with the view's exact pixel size and drawn into a new
            // ARGB_8888 bitmap of the same size.
            drawable = DynamicUtil.getGradientTRBLDrawable(context, radius, eCommerce.getColors(), width, height);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);

            if (cornerMarkBmp == null) {
                // 加载缺省图标，用于图标加载失败设置默认图标
                cornerMarkBmp = AssetsTool.getBitmap(context, getADECommercialPath(eCommerce, proportionIcon));
            }
            if (cornerMarkBmp != null && !cornerMarkBmp.isRecycled()) {
                int[] offSympolXY = getADECommercialLT(context, eCommerce, proportionIcon);
                // The icon is anchored from the right edge. For example, on a view 1080 px wide at
                // density 3, a 206 px icon with a 20.79 dp offset (about 62 px) is drawn at x of
                // about 812 px, with the y offset taken from the top.
                canvas.drawBitmap(cornerMarkBmp, width - cornerMarkBmp.getWidth() - (offSympolXY[0]), offSympolXY[1], null);
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError, the partial gradient bitmap and the icon are freed and null is
            // returned.
            recycleBitmap(drawable, canvas, bitmap, cornerMarkBmp);
            System.gc();
            return null;
        } finally {
            // Runs on every path, including the early return for a zero size, so the icon passed
            // in is always recycled and only the merged bitmap survives.
            recycleBitmap(drawable, canvas, null, cornerMarkBmp);
        }
        return bitmap;
    }

    /**
     * Picks the built-in background icon asset by entry type and icon size type. Size types 0 and
     * 1 share an asset, and any other combination gives an empty path.
     */
    private static String getADECommercialPath(final ECommerce eCommerce, final int proportionIcon) {
        if (eCommerce.getType() == 2) {
            if (2 == proportionIcon) {
                return StringDecoder.decode(new byte[]{}, 190);
            }
            if (1 == proportionIcon || proportionIcon == 0) {
                return Decrypter.decrypt(new byte[]{}, 37);
            }
        } else if (eCommerce.getType() == 1) {
            if (2 == proportionIcon) {
                return Decrypter.decrypt(new byte[]{}, 226);
            }
            if (1 == proportionIcon || proportionIcon == 0) {
                return Decrypter.decrypt(new byte[]{}, 113);
            }
        }
        return "";
    }

    /**
     * 根据proportionIcon 获取图标x、y轴偏移像素
     *
     * @param proportionIcon
     * @return
     */
    private static int[] getADECommercialLT(final Context context, final ECommerce eCommerce, final int proportionIcon) {
        // The offsets are given in dp and converted with dip2px. Index 0 is measured from the
        // right edge and index 1 from the top. Unmatched combinations leave both values at 0.
        int xy[] = new int[2];
        if (eCommerce.getType() == 2) {
            if (2 == proportionIcon) {
                xy[0] = DensityUtils.dip2px(context, 30);
                xy[1] = DensityUtils.dip2px(context, 23);
            } else if (1 == proportionIcon || proportionIcon == 0) {
                xy[0] = DensityUtils.dip2px(context, 20.79f);
                xy[1] = DensityUtils.dip2px(context, 11.04f);
            }
        } else if (eCommerce.getType() == 1) {
            if (2 == proportionIcon) {
                xy[0] = DensityUtils.dip2px(context, 25);
                xy[1] = DensityUtils.dip2px(context, 24);
            } else if (1 == proportionIcon || proportionIcon == 0) {
                xy[0] = DensityUtils.dip2px(context, 20.77f);
                xy[1] = DensityUtils.dip2px(context, 11);
            }
        }
        return xy;
    }

    /**
     * 根据proportionIcon获取产品图标宽高
     *
     * @return
     */
    private static int[] getADECommercialWH(final ECommerce eCommerce, final int proportionIcon) {
        // Unlike the offsets, these sizes are raw pixels with no density conversion, and they are
        // used for scaling downloaded icons. Unmatched type or size combinations return 0 x 0.
        int wh[] = new int[2];
        if (eCommerce.getType() == 2) {
            if (2 == proportionIcon) {
                wh[0] = 285;
                wh[1] = 127;
            } else if (1 == proportionIcon || proportionIcon == 0) {
                wh[0] = 206;
                wh[1] = 90;
            }
        } else if (eCommerce.getType() == 1) {
            if (2 == proportionIcon) {
                wh[0] = 285;
                wh[1] = 127;
            } else if (1 == proportionIcon || proportionIcon == 0) {
                wh[0] = 207;
                wh[1] = 90;
            }
        }
        return wh;
    }

    /**
     * 通过url 加载相应图标
     *
     * @param url
     * @param loadListener 图标加载监听
     */
    private static void loadImage(final String url, final ImageLoadLoadListener loadListener) {
        // The loader decides when and on which thread the listener methods run, so callers update
        // views inside those callbacks.
        VivoImageloader.get().loadImage(url, loadListener);
    }

    /**
     * Clears the drawable's callback and recycles both bitmaps. Already-recycled bitmaps are
     * skipped, so the repeat call in the finally block after an OutOfMemoryError is harmless.
     */
    private static void recycleBitmap(final Drawable mDrawable, final Canvas mCanvas, final Bitmap mBitmap, final Bitmap mBitmap1) {
        if (mDrawable != null) {
            mDrawable.setCallback(null);
        }
        recycleBitmap(mBitmap);
        recycleBitmap(mBitmap1);
    }

    public static void recycleBitmap(Bitmap mBitmap) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    /**
     * 两个bitmap相同不做回收
     *
     * @param srcBitmap
     * @param desBitmap
     */
    public static void equalsRecycleBitmap(Bitmap srcBitmap, Bitmap desBitmap) {
        // Frees desBitmap only when it is a different object from srcBitmap, which pairs with
        // imageScale returning its input when no scaling is needed.
        if (srcBitmap != desBitmap && desBitmap != null && !desBitmap.isRecycled()) {
            desBitmap.recycle();
        }
    }

    /**
     * Scales the bitmap independently on each axis, so the aspect ratio is not kept. For example,
     * 100 x 50 scaled to 206 x 90 uses factors 2.06 and 1.8. If the size already matches, the same
     * instance is returned, and filtering is turned on for the copy.
     */
    public static Bitmap imageScale(Bitmap srcBitmap, float dst_w, float dst_h) {
        int src_w = srcBitmap.getWidth();
        int src_h = srcBitmap.getHeight();
        if (src_w == dst_w && src_h == dst_h) {
            return srcBitmap;
        }
        float scale_w = dst_w / src_w;
        float scale_h = dst_h / src_h;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        return Bitmap.createBitmap(srcBitmap, 0, 0, src_w, src_h, matrix, true);
    }

}
