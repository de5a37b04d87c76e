/*
 * Maps an ad object from one of several ad networks to a shared integer material code, returning
 * -1 for a null ad or an unrecognized type. Each static method reads that network's type field
 * and, for some types, compares width with height so portrait and landscape media get different
 * codes. The methods share no state.
 */
package com.vivo.mobilead.util;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Video;

import java.util.List;

public class NativeStreamInfoUtil {

    /**
     * The private constructor allows no instances, so callers use only the static mappers.
     */
    private NativeStreamInfoUtil() {

    }

    public static int getMaterialModeByGDT(NativeUnifiedADData ad) {
        if (ad != null) {
            switch (ad.getAdPatternType()) {
                case 1:
                    // A 300x600 picture is narrower than tall and gives 6, while 600x300 gives 2;
                    // equal sides count as landscape.
                    return ad.getPictureWidth() < ad
                            .getPictureHeight() ? 6 : 2;
                case 2:
                    return ad.getPictureWidth() < ad
                            .getPictureHeight() ? 5
                            : 4;
                case 3:
                    return 1;
                case 4:
                    return 3;
                default:
                    return -1;
            }
        }
        return -1;
    }

    /**
     * A pure lookup on the image mode with no size check, so mode 15 always gives 5 and mode 3
     * gives 2.
     */
    public static int getMaterialModeByTT(TTNativeAd ttNativeAd) {
        if (ttNativeAd == null) {
            return -1;
        }
        int imageMode = ttNativeAd.getImageMode();
        switch (imageMode) {
            case 2:
                return 3;
            case 3:
                return 2;
            case 4:
                return 1;
            case 15:
                return 5;
            case 16:
                return 6;
            default:
                return -1;
        }
    }

    public static int getMaterialModeByKs(KsNativeAd ksNativeAd) {
        if (ksNativeAd == null) {
            return -1;
        }
        int materialType = ksNativeAd.getMaterialType();
        switch (materialType) {
            case 1:
                // Material type 1 judges orientation from the video size, and type 2 from the
                // first listed image.
                return ksNativeAd.getVideoWidth() < ksNativeAd
                        .getVideoHeight() ? 6 : 2;
            case 2:
                List<KsImage> imageList = ksNativeAd.getImageList();
                KsImage image = imageList.get(0);
                return image.getWidth() < image
                        .getHeight() ? 6 : 2;
            case 3:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * A video with a non-empty URL wins and is classed by its size, so a square video gives 4.
     * Otherwise more than two file URLs give 1, and otherwise the dimensions string decides.
     */
    public static int getMaterialModeByVivo(ADItemData mADItemData) {
        if (mADItemData == null) {
            return -1;
        }

        Video video = mADItemData.getVideo();
        if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
            return video.getWidth() >= video
                    .getHeight() ? 4 : 5;
        }

        if (mADItemData.getAdMaterial() != null && mADItemData.getAdMaterial().getFileUrls() != null
                && mADItemData.getAdMaterial().getFileUrls().size() > 0) {
            int size = mADItemData.getAdMaterial().getFileUrls().size();
            if (size > 2) {
                return 1;
            }

            // Only a dimensions string that contains the decoded marker is parsed; without it the
            // method falls through to -1.
            if (!TextUtils.isEmpty(mADItemData.getAdMaterial().getDimensions()) && mADItemData.getAdMaterial()
                    .getDimensions().contains(Decrypter.decrypt2(new byte[]{}, 152))) {
                String[] ms = mADItemData.getAdMaterial().getDimensions().split(StringDecoder.decode(new byte[]{}, 123));
                // The first split part is read as width and the second as height. A width of 720
                // against a height of 1280 gives 6, and any width of 240 or less gives 3 whatever
                // the height.
                if (NumberUtils.intValue(ms[0]) > 240) {

                    return NumberUtils.intValue(ms[0]) < NumberUtils.intValue(ms[1])
                            ? 6 : 2;
                } else {
                    return 3;
                }
            }
        }
        return -1;
    }

}
