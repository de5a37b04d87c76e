package com.vivo.mobilead.util;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;

public class AdDataUtil {
    public static boolean deeplinkEnable(ADItemData iTem) {
        return (iTem == null || iTem.getNormalDeeplink() == null || iTem.getNormalDeeplink().getStatus() == 0) ? false : true;
    }

    public static String getAppPackage(ADItemData iTem) {
        if (iTem == null || iTem.getNormalAppInfo() == null) {
            return "";
        }
        NormalAppInfo normalAppInfo = iTem.getNormalAppInfo();
        return iTem.isAppointmentAd() ? normalAppInfo.getAppointmentPackage() : normalAppInfo.getAppPackage();
    }

    public static String getButtonText(Context context, ADItemData iTem) {
        return AdItemDataUtil.getBtnText(context, iTem);
    }

    public static String getIconUrl(ADItemData iTem) {
        return AdItemDataUtil.getIconUrl(iTem);
    }

    public static String getNativeExpressTitle(ADItemData iTem) {
        String nativeTitle = getNativeTitle(iTem);
        return (TextUtils.isEmpty(nativeTitle) || nativeTitle.length() <= 10) ? nativeTitle : nativeTitle.substring(0, 10) + Decrypter.decrypt2(new byte[]{}, 115);
    }

    public static String getNativeMaterial(ADItemData iTem) {
        return (iTem == null || iTem.getAdMaterial() == null || iTem.getAdMaterial().getFileUrls() == null || iTem.getAdMaterial().getFileUrls().isEmpty()) ? "" : iTem.getAdMaterial().getFileUrls().get(0);
    }

    public static int getNativeMaterialMode(ADItemData iTem) {
        if (iTem != null) {
            if (iTem.getVideo() != null && !TextUtils.isEmpty(iTem.getVideo().getVideoUrl())) {
                return 4;
            } else {
                if (iTem.getAdMaterial() != null && iTem.getAdMaterial().getFileUrls() != null && iTem.getAdMaterial().getFileUrls().size() > 0) {
                    if (iTem.getAdMaterial().getFileUrls().size() > 2) {
                        return 1;
                    }
                    if (!TextUtils.isEmpty(iTem.getAdMaterial().getDimensions()) && iTem.getAdMaterial().getDimensions().contains(Decrypter.decrypt2(new byte[]{}, 167))) {
                        return NumberUtils.intValue(iTem.getAdMaterial().getDimensions().split(StringDecoder.decode(new byte[]{}, 227))[0]) > 240 ? 2 : 3;
                    }
                }
            }
        }
        return -1;
    }

    public static String getNativePreviewImg(ADItemData iTem) {
        if (iTem == null) {
            return "";
        }
        Video video = iTem.getVideo();
        if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
            return video.getPreviewImgUrl();
        }
        return (iTem.getAdMaterial() == null || iTem.getAdMaterial().getFileUrls() == null || iTem.getAdMaterial().getFileUrls().isEmpty()) ? "" : iTem.getAdMaterial().getFileUrls().get(0);
    }

    public static String getNativeSubTitle(ADItemData iTem) {
        return (iTem == null || iTem.getVideo() == null) ? (iTem == null || iTem.getAdMaterial() == null) ? "" : iTem.getAdMaterial().getSummary() : iTem.getVideo().getDesc();
    }

    public static String getNativeTitle(ADItemData iTem) {
        return (iTem == null || iTem.getVideo() == null) ? (iTem == null || iTem.getAdMaterial() == null) ? "" : iTem.getAdMaterial().getTitle() : iTem.getVideo().getTitle();
    }

    public static boolean isNeedShowVideoControlView(ADItemData iTem) {
        if (iTem == null) {
            return false;
        }
        int renderStyle = iTem.getRenderStyle();
        return (renderStyle == 2 || renderStyle == 3 || renderStyle == 4) ? false : true;
    }

    public static boolean nativeExpressInvalide(ADItemData iTem) {
        return iTem == null || iTem.getRenderStyle() < 1 || iTem.getRenderStyle() > 7;
    }
}
