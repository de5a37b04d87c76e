/*
 * Reads display fields from an ADItemData for native and native-express ads. Each method tolerates
 * a null item or missing nested parts by returning "", -1 or false. Video content takes precedence
 * over image material for titles, subtitles, preview images and the material mode. The express
 * title is derived from the plain native title, and button text and icon URL are delegated to
 * AdItemDataUtil.
 */
package com.vivo.mobilead.util;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;

public class AdDataUtil {
    public static boolean deeplinkEnable(ADItemData item) {
        // True only when a deeplink object exists and its status is non-zero.
        return (item == null || item.getNormalDeeplink() == null || item.getNormalDeeplink().getStatus() == 0) ? false : true;
    }

    public static String getAppPackage(ADItemData item) {
        if (item == null || item.getNormalAppInfo() == null) {
            return "";
        }
        NormalAppInfo normalAppInfo = item.getNormalAppInfo();
        // Appointment ads report the appointment package instead of the regular app package.
        return item.isAppointmentAd() ? normalAppInfo.getAppointmentPackage() : normalAppInfo.getAppPackage();
    }

    public static String getButtonText(Context context, ADItemData item) {
        return AdItemDataUtil.getBtnText(context, item);
    }

    public static String getIconUrl(ADItemData item) {
        return AdItemDataUtil.getIconUrl(item);
    }

    public static String getNativeExpressTitle(ADItemData item) {
        String nativeTitle = getNativeTitle(item);
        // Empty titles and titles of up to 10 characters pass through unchanged; a 12-character
        // title becomes its first 10 characters followed by a suffix.
        return (TextUtils.isEmpty(nativeTitle) || nativeTitle.length() <= 10) ? nativeTitle : nativeTitle.substring(0, 10) + Decrypter.decrypt2(new byte[]{}, 115);
    }

    public static String getNativeMaterial(ADItemData item) {
        return (item == null || item.getAdMaterial() == null || item.getAdMaterial().getFileUrls() == null || item.getAdMaterial().getFileUrls().isEmpty()) ? "" : item.getAdMaterial().getFileUrls().get(0);
    }

    /**
     * Mode 4 is a video with a non-empty URL and 1 is more than two image URLs; otherwise the
     * dimensions string picks 2 or 3, and -1 covers the rest, such as one or two images with no
     * matching dimensions.
     */
    public static int getNativeMaterialMode(ADItemData item) {
        if (item != null) {
            if (item.getVideo() != null && !TextUtils.isEmpty(item.getVideo().getVideoUrl())) {
                return 4;
            } else {
                if (item.getAdMaterial() != null && item.getAdMaterial().getFileUrls() != null && item.getAdMaterial().getFileUrls().size() > 0) {
                    if (item.getAdMaterial().getFileUrls().size() > 2) {
                        return 1;
                    }
                    if (!TextUtils.isEmpty(item.getAdMaterial().getDimensions()) && item.getAdMaterial().getDimensions().contains(Decrypter.decrypt2(new byte[]{}, 167))) {
                        // The part before the delimiter is compared with 240: a leading 320 gives
                        // 2, while 240 or less gives 3.
                        return NumberUtils.intValue(item.getAdMaterial().getDimensions().split(StringDecoder.decode(new byte[]{}, 227))[0]) > 240 ? 2 : 3;
                    }
                }
            }
        }
        return -1;
    }

    public static String getNativePreviewImg(ADItemData item) {
        if (item == null) {
            return "";
        }
        Video video = item.getVideo();
        // A video counts only when its URL is non-empty; otherwise the first image URL serves as
        // the preview.
        if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
            return video.getPreviewImgUrl();
        }
        return (item.getAdMaterial() == null || item.getAdMaterial().getFileUrls() == null || item.getAdMaterial().getFileUrls().isEmpty()) ? "" : item.getAdMaterial().getFileUrls().get(0);
    }

    public static String getNativeSubTitle(ADItemData item) {
        // Unlike the preview and mode, any attached Video wins here even with an empty URL; the
        // title below follows the same precedence.
        return (item == null || item.getVideo() == null) ? (item == null || item.getAdMaterial() == null) ? "" : item.getAdMaterial().getSummary() : item.getVideo().getDesc();
    }

    public static String getNativeTitle(ADItemData item) {
        return (item == null || item.getVideo() == null) ? (item == null || item.getAdMaterial() == null) ? "" : item.getAdMaterial().getTitle() : item.getVideo().getTitle();
    }

    public static boolean isNeedShowVideoControlView(ADItemData item) {
        if (item == null) {
            return false;
        }
        int renderStyle = item.getRenderStyle();
        // Render styles 2, 3 and 4 hide the video controls; every other style, including unknown
        // ones, shows them.
        return (renderStyle == 2 || renderStyle == 3 || renderStyle == 4) ? false : true;
    }

    public static boolean nativeExpressInvalide(ADItemData item) {
        // Valid express render styles are 1 through 7 inclusive, and a null item counts as
        // invalid.
        return item == null || item.getRenderStyle() < 1 || item.getRenderStyle() > 7;
    }
}
