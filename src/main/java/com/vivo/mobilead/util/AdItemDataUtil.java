/*
 * Static helpers that turn an ADItemData ad record into what its call-to-action button and icon
 * show: numeric button codes and status values, button text, colours and background drawables,
 * icon name and URL, and trigger-action values. Most decisions follow the same order. Web, rpk or
 * appointment kind comes first, then whether the target package is installed
 * (CommonHelper.isAppInstalled), then the normal deeplink status. For uninstalled apps, isVivo
 * then decides between a config install text and a finished-download check. The class keeps no
 * state; each call reads the ad and the device afresh, so results can change between calls as
 * packages are installed.
 */
package com.vivo.mobilead.util;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.DownloadUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.Map;

public class AdItemDataUtil {

    /**
     * Returns -1 for a null ad. An integration bidding ad that carries bidding info returns that
     * info's source type. Every other ad returns the VIVO media source value.
     */
    public static int getBiddingResponseSourceType(ADItemData adItemData) {
        if (adItemData == null) {
            return -1;
        }
        if (adItemData.isIntegrationBiddingAd() && adItemData.getIntegrationBiddingInfo() != null) {
            return adItemData.getIntegrationBiddingInfo().getSourceType();
        }
        return ParserField.MediaSource.VIVO.intValue();
    }

    /**
     * Reads the animation from the config's button style; -1 when the ad, its config or its style
     * is missing.
     */
    public static int getBtnAnim(ADItemData adItemData) {
        if (adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            return adItemData.getAdConfig().getButtonStyle().getBtnAnim();
        }
        return -1;
    }

    /**
     * Returns 1 for web or rpk ads and for installed apps whose normal deeplink has status 1, and
     * 2 for other installed apps and installed appointment packages. It returns 4 for appointment
     * ads whose package is missing and 3 for uninstalled apps, with 8 instead of 3 when a download
     * is already found. -1 means a null argument or no normal app info. Example: an uninstalled
     * app where SystemUtils.isVivoPhone() is true returns 3 without any download check.
     */
    public static int getBtnCode(Context context, ADItemData adItemData) {
        int result = -1;
        if (null == context || null == adItemData) {
            return result;
        }

        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            return 1;
        }

        NormalAppInfo nativeAppInfo = adItemData.getNormalAppInfo();

        if (null == nativeAppInfo) {
            return result;
        }
        // Appointment ads are judged by the appointment package, not the app package, and return
        // before the deeplink check.
        if (adItemData.isAppointmentAd()) {
            if (!CommonHelper.isAppInstalled(context, nativeAppInfo.getAppointmentPackage())) {//app未安装
                return 4;
            }
            return 2;
        }
        if (true == CommonHelper.isAppInstalled(context, nativeAppInfo.getAppPackage())) {//已安装
            Deeplink deeplink = adItemData.getNormalDeeplink();
            if (deeplink != null) {
                if (1 == deeplink.getStatus()) {
                    return 1;
                }
            }
            return 2;
        }

        result = 3;

        // The download check runs only here and is skipped, leaving 3, when is2Google is set or
        // there is no download URL. This tests SystemUtils directly rather than isVivo, so the
        // config's transDld flag does not change the code.
        if (false == SystemUtils.isVivoPhone()) {
            String downloadURL = nativeAppInfo.getDownloadUrl();
            String packageName = nativeAppInfo.getAppPackage();
            if (nativeAppInfo.is2Google() || TextUtils.isEmpty(downloadURL)) {
                return result;
            }
            // DownloadUtil gets the helper's context rather than the caller's, plus the package
            // name and expected size.
            if (DownloadUtil.isDownload(VivoAdHelper.from().getContext(), packageName, nativeAppInfo.getSize())) {
                return 8;
            }
        }

        return result;
    }

    /**
     * Colour from the config's button style, or null when any link is missing;
     * getDeployBtnBackground treats null and empty alike.
     */
    public static String getBtnColor(ADItemData adItemData) {
        if (adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            return adItemData.getAdConfig().getButtonStyle().getBtnColor();
        }
        return null;
    }


    /**
     * Follows the same branch order as getBtnCode, each branch returning its own decoded constant.
     * Web, rpk and WeChat program ads come first, then no app info, then appointment ads by
     * appointment package, then installed apps split on deeplink status 1. A null context or ad
     * gives an empty string.
     */
    public static String getBtnText(Context context, ADItemData adItemData) {
        if (context == null || adItemData == null) {
            return "";
        }
        if (adItemData.isWebAd() || adItemData.isRpkAd() || adItemData.isWeChatProgram()) {
            return StringDecoder.decode(new byte[]{}, 88);
        }
        NormalAppInfo nativeAppInfo = adItemData.getNormalAppInfo();
        if (null == nativeAppInfo) {
            return StringDecoder.decode(new byte[]{}, 6);
        }
        if (adItemData.isAppointmentAd()) {
            if (true == CommonHelper.isAppInstalled(context, nativeAppInfo.getAppointmentPackage())) {
                return StringDecoder.decode(new byte[]{}, 125);
            } else {
                return Decrypter.decrypt2(new byte[]{}, 73);
            }
        } else {
            if (true == CommonHelper.isAppInstalled(context, nativeAppInfo.getAppPackage())) {
                //deeplink的逻辑
                Deeplink deeplink = adItemData.getNormalDeeplink();
                if (deeplink != null) {
                    if (1 == deeplink.getStatus()) {
                        return Decrypter.decrypt2(new byte[]{}, 45);
                    }
                }
                return Decrypter.decrypt2(new byte[]{}, 15);
            } else {
                // Uninstalled app: start from a default text. When isVivo holds, a non-empty
                // config install text replaces it. Otherwise the downloaded text replaces it, but
                // only if the app is not is2Google, has a download URL and DownloadUtil finds it
                // downloaded.
                String operationText = StringDecoder.decode(new byte[]{}, 210);
                AdConfig adConfig = adItemData.getAdConfig();
                if (isVivo(adConfig)) {//vivo机型
                    if (adConfig != null) {
                        String configInstallText = adConfig.getInstallText();
                        if (!TextUtils.isEmpty(configInstallText)) {
                            operationText = configInstallText;
                        }
                    }
                } else {//非vivo机型
                    String downloadURL = nativeAppInfo.getDownloadUrl();
                    String packageName = nativeAppInfo.getAppPackage();
                    if (!nativeAppInfo.is2Google() && !TextUtils.isEmpty(downloadURL)
                            && DownloadUtil.isDownload(VivoAdHelper.from().getContext(), packageName, nativeAppInfo.getSize())) {
                        operationText = StringDecoder.decode(new byte[]{}, 192);
                    }
                }
                return operationText;
            }
        }
    }

    /**
     * 按钮文字状态 -1 状态未知 1 立即下载 2 立即运行
     */
    public static int getBtnTextStatus(Context context, ADItemData adItemData) {
        // Uses the same branch order as getBtnCode with different values. It returns 3 for web and
        // rpk ads and for installed apps with deeplink status 1, and 1 for any uninstalled app,
        // with no download check. Other installed apps give 2, missing appointment packages 4, and
        // null input or no app info -1.
        int result = -1;
        if (null == context || null == adItemData) {
            return result;
        }
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            return 3;
        }

        NormalAppInfo nativeAppInfo = adItemData.getNormalAppInfo();

        if (null == nativeAppInfo) {
            return result;
        }
        if (adItemData.isAppointmentAd()) {
            if (!CommonHelper.isAppInstalled(context, nativeAppInfo.getAppointmentPackage())) {//app未安装
                return 4;
            }
            return 2;
        }
        if (!CommonHelper.isAppInstalled(context, nativeAppInfo.getAppPackage())) {
            return 1;
        }
        Deeplink deeplink = adItemData.getNormalDeeplink();
        if (deeplink != null) {
            if (1 == deeplink.getStatus()) {
                return 3;
            }
        }
        return 2;
    }

    /**
     * 非原生设置按钮背景drawable
     */
    public static Drawable getDeployBtnBackground(Context context, ADItemData adItemData, String btnText, int radius) {
        // A non-empty config button colour gives a single-colour drawable with the given radius.
        // Otherwise a state-list drawable is built from a disabled and a normal colour. Which pair
        // is used depends on whether btnText equals either of two decoded constants, so the caller
        // must pass the exact text shown on the button.
        Drawable drawable;
        if (!TextUtils.isEmpty(getBtnColor(adItemData))) {
            drawable = DynamicUtil.createDrawableByColor(context, radius, getBtnColor(adItemData));
        } else {
            String disableLinkColor;
            String normalLinkColor;
            if (!Decrypter.decrypt2(new byte[]{}, 119).equals(btnText) && !StringDecoder.decode(new byte[]{}, 140).equals(btnText)) {
                disableLinkColor = StringDecoder.decode(new byte[]{}, 179);
                normalLinkColor = Decrypter.decrypt2(new byte[]{}, 113);
            } else {
                disableLinkColor = Decrypter.decrypt2(new byte[]{}, 204);
                normalLinkColor = StringDecoder.decode(new byte[]{}, 147);
            }
            drawable = DynamicUtil.createStateListDrawable(context, radius, disableLinkColor, normalLinkColor);
        }

        return drawable;
    }

    public static DeployClickBtnInfo.DeployBtnInfo getDeployClickBtnInfo(ADItemData adItemData, HashMap<Integer, DeployClickBtnInfo.DeployBtnInfo> clickBtnHashMap) {
        // A null ad or map gives null, as does a missing key.
        if (adItemData == null || clickBtnHashMap == null) {
            return null;
        }
        // Keys are 2 for web, 4 for appointment, 3 for rpk, and 1 for app ads and anything else.
        // When an ad reports more than one kind, the check order decides: web before appointment,
        // appointment before rpk.
        if (adItemData.isWebAd()) {
            return clickBtnHashMap.get(2);
        } else if (adItemData.isAppointmentAd()) {
            return clickBtnHashMap.get(4);
        } else if (adItemData.isRpkAd()) {
            return clickBtnHashMap.get(3);
        } else if (adItemData.isAppAd()) {
            return clickBtnHashMap.get(1);
        } else {
            return clickBtnHashMap.get(1);
        }
    }

    /**
     * 非原生按钮文案
     */
    public static String getDeployText(Context context, ADItemData itemData, DeployClickBtnInfo.DeployBtnInfo deployBtnInfo) {
        // A null argument gives an empty string. Web, appointment and rpk ads use the deploy
        // info's plain text, as do ads of no known kind. App ads use the installed text when the
        // app package is installed. An uninstalled app uses a non-empty config install text when
        // isVivo holds, and the uninstalled text otherwise.
        if (context == null || itemData == null || deployBtnInfo == null) {
            return "";
        }
        String downloadText;
        if (itemData.isWebAd() || itemData.isAppointmentAd() || itemData.isRpkAd()) {
            downloadText = deployBtnInfo.getText();
        } else if (itemData.isAppAd()) {
            AppAdInfo individualAppInfo = itemData.getNormalAppInfo();
            // Without normal app info the app counts as not installed.
            boolean isInstalled = false;
            if (individualAppInfo != null) {
                isInstalled = CommonHelper.isAppInstalled(context, individualAppInfo.getAppPackage());
            }
            if (isInstalled || itemData.isAppointmentAd()) {
                if (isInstalled) {
                    downloadText = deployBtnInfo.getInstalledText();
                } else {
                    downloadText = deployBtnInfo.getUninstalledText();
                }
            } else {
                AdConfig adConfig = itemData.getAdConfig();
                if (isVivo(adConfig)) {
                    if (adConfig != null) {
                        String configInstallText = adConfig.getInstallText();
                        if (!TextUtils.isEmpty(configInstallText)) {
                            downloadText = configInstallText;
                        } else {
                            downloadText = deployBtnInfo.getUninstalledText();
                        }
                    } else {
                        downloadText = deployBtnInfo.getUninstalledText();
                    }
                } else {
                    downloadText = deployBtnInfo.getUninstalledText();
                }
            }
        } else {
            downloadText = deployBtnInfo.getText();
        }

        return downloadText;
    }

    /**
     * Picks the name by ad style: 2, 5, 6 and appointment ads use the normal app info's name, and
     * style 8 the rpk app info's name. Style 1 uses the material title, and any other style falls
     * back to the normal app name. Gives empty when the chosen source is missing; the ad itself
     * must not be null.
     */
    public static String getIconName(ADItemData itemData) {
        String iconName = "";

        if (itemData.getAdStyle() == 2 || itemData.getAdStyle() == 5
                || itemData.getAdStyle() == 6 || itemData.isAppointmentAd()) {
            NormalAppInfo nativeAppInfo = itemData.getNormalAppInfo();
            if (nativeAppInfo != null) {
                iconName = nativeAppInfo.getName();
            }
        } else if (itemData.getAdStyle() == 8) {//Rpk样式
            AppAdInfo appAdInfo = itemData.getRpkAppInfo();
            if (appAdInfo != null) {
                iconName = appAdInfo.getName();
            }
        } else if (itemData.getAdStyle() == 1) {
            AdMaterial adMaterial = itemData.getAdMaterial();
            if (adMaterial != null) {
                iconName = adMaterial.getTitle();
            }
        } else {
            NormalAppInfo normalAppInfo = itemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                iconName = normalAppInfo.getName();
            }
        }
        return iconName;
    }

    /**
     * Styles 2, 5, 6, 12 and appointment ads take the normal app icon, style 8 the rpk app icon,
     * and other styles the source avatar, which is returned as is. An empty or missing icon URL
     * leaves the empty default.
     */
    public static String getIconUrl(ADItemData itemData) {
        String iconUrl = "";

        if (itemData == null) {
            return iconUrl;
        }

        if (itemData.getAdStyle() == 2 || itemData.getAdStyle() == 5
                || itemData.getAdStyle() == 6 || itemData.getAdStyle() == 12
                || itemData.isAppointmentAd()) {
            AppAdInfo normalAppInfo = itemData.getNormalAppInfo();
            if (normalAppInfo != null && !TextUtils.isEmpty(normalAppInfo.getIconUrl())) {
                iconUrl = normalAppInfo.getIconUrl();
            }
        } else if (itemData.getAdStyle() == 8) {
            AppAdInfo appAdInfo = itemData.getRpkAppInfo();
            if (appAdInfo != null && !TextUtils.isEmpty(appAdInfo.getIconUrl())) {
                iconUrl = appAdInfo.getIconUrl();
            }
        } else {
            iconUrl = itemData.getSourceAvatar();
        }

        return iconUrl;
    }

    /**
     * 安装按钮显示文案
     */
    public static String getInstallText(Context context, ADItemData adItemData) {
        // The ad must not be null. For styles 2, 5 and 6 with the app installed, styles 5 and 6
        // share one text, and style 2 splits on whether a normal deeplink exists; its status is
        // not read here. Uninstalled apps start from a default and take a non-empty config install
        // text when isVivo holds, with no download check. Style 9 splits only on installed,
        // reusing the deeplink constant of style 2. Styles 1 and 8 and all others each get a fixed
        // text.
        AppAdInfo nativeAppInfo = adItemData.getNormalAppInfo();

        String operationText;
        Deeplink deeplink;
        boolean installed = false;
        if (nativeAppInfo != null) {
            installed = CommonHelper.isAppInstalled(context,
                    nativeAppInfo.getAppPackage());
        }
        if (adItemData.getAdStyle() == 2 || adItemData.getAdStyle() == 5
                || adItemData.getAdStyle() == 6) {
            if (installed) {
                if (adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 6) {
                    operationText = StringDecoder.decode(new byte[]{}, 229);
                } else {
                    deeplink = adItemData.getNormalDeeplink();
                    if (null == deeplink) {
                        operationText = Decrypter.decrypt2(new byte[]{}, 207);
                    } else {
                        operationText = Decrypter.decrypt2(new byte[]{}, 62);
                    }
                }
            } else {
                operationText = StringDecoder.decode(new byte[]{}, 190);
                AdConfig adConfig = adItemData.getAdConfig();
                if (isVivo(adConfig)) {
                    if (adConfig != null) {
                        String configInstallText = adConfig.getInstallText();
                        if (!TextUtils.isEmpty(configInstallText)) {
                            operationText = configInstallText;
                        }
                    }
                }
            }
        } else if (adItemData.getAdStyle() == 9) {
            if (installed) {
                operationText = Decrypter.decrypt2(new byte[]{}, 62);
            } else {
                operationText = Decrypter.decrypt2(new byte[]{}, 216);
            }
        } else if (adItemData.getAdStyle() == 1) {
            operationText = Decrypter.decrypt2(new byte[]{}, 84);
        } else if (adItemData.getAdStyle() == 8) {
            operationText = Decrypter.decrypt2(new byte[]{}, 55);
        } else {
            operationText = Decrypter.decrypt2(new byte[]{}, 48);
        }

        return operationText;
    }

    /**
     * The ad must not be null; gives empty when there is no normal app info.
     */
    public static String getPkgName(ADItemData itemData) {
        AppAdInfo normalAppInfo = itemData.getNormalAppInfo();
        if (null != normalAppInfo) {
            return normalAppInfo.getAppPackage();
        } else {
            return "";
        }

    }

    /**
     * Only click events produce a value. The trigger action's type, as a string, is looked up in
     * the config's trigger-action map, and the value is returned only if it is a String. Example:
     * a click whose action type is 3 looks up key "3". Any other event, a null ad, config, map or
     * action, a missing key or a non-string value gives an empty string.
     */
    public static String getTriggerActionType(ADItemData itemData, Constants.AdEventType adEventType, Constants.TriggerAction triggerAction) {
        if (adEventType != Constants.AdEventType.CLICK) {
            return "";
        }

        if (itemData == null) {
            return "";
        }

        AdConfig adConfig = itemData.getAdConfig();
        if (adConfig != null) {
            Map<String, Object> map = adConfig.getTrigActionMap();
            if (map == null || triggerAction == null) {
                return "";
            }
            Object object = map.get(triggerAction.getType() + "");
            if (object instanceof String) {
                return object + "";
            }
        }
        return "";

    }

    /**
     * True when the ad has no video, or lacks any of video title, description, preview image URL
     * or source icon. The icon comes from the normal app info for style 2, style 12, appointment
     * and H5-style ads. Style 8 ads take it from the rpk info, and all others from the source
     * avatar.
     */
    public static boolean isOldOfRewardVideo(ADItemData adItemData) {
        int adStyle = adItemData.getAdStyle();
        Video video = adItemData.getVideo();
        if (video == null) {
            return true;
        }
        String videoTitle = video.getTitle();
        String videoDesc = video.getDesc();
        String sourceIcon = "";
        String videoImg = video.getPreviewImgUrl();
        AppAdInfo nativeAppInfo = adItemData.getNormalAppInfo();
        AppAdInfo appRpkInfo = adItemData.getRpkAppInfo();
        if (adStyle == 2 || adItemData.isAppointmentAd() || adItemData.isH5Style() || adStyle == 12) {
            sourceIcon = null == nativeAppInfo ? "" : nativeAppInfo.getIconUrl();

        } else if (adStyle == 8) {
            sourceIcon = null == appRpkInfo ? "" : appRpkInfo.getIconUrl();
        } else {
            sourceIcon = adItemData.getSourceAvatar();
        }
        return TextUtils.isEmpty(videoTitle) || TextUtils.isEmpty(videoDesc) || TextUtils.isEmpty(sourceIcon) || TextUtils.isEmpty(videoImg);
    }

    /**
     * True only for style 12 ads that carry a non-empty link URL.
     */
    public static boolean isSmartH5(ADItemData itemData) {
        return itemData != null && itemData.getAdStyle() == 12
                && !TextUtils.isEmpty(itemData.getLinkUrl());
    }

    /**
     * A null config falls back to SystemUtils.isVivoPhone(). With a config, a set transDld flag
     * forces false even when isVivoPhone is true, which sends callers into their non-isVivo
     * branches.
     */
    public static boolean isVivo(AdConfig config) {
        if (config == null) {//默认处理
            return SystemUtils.isVivoPhone();
        }
        return !config.isTransDld() && SystemUtils.isVivoPhone();//transDld 为true时强制传非vivo机型
    }
}
