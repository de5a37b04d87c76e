/*
 * Builds and runs one ad request. ADRequest gathers every argument into a map of string
 * parameters. Its call method then runs an EntityRequest with method 2 through AdHttpExecutor,
 * using an AdItemDataParser for the ad type and render style. Any failure becomes listener.onFail
 * plus an empty list, so call never throws and never returns null.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.AdItemDataParser;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 向广告服务器请求广告：请求参数、解析成 {@link ADItemData}，结果交给 {@link ADRequestListener}
 */
public class RequestTaskUtil {
    private static final String TAG = "RequestTaskUtil";
    /** 广告服务器的地址：广告服务器不在这个构建里，没有地址 */
    private static final String AD_URL = "";

    /** 广告请求的结果 */
    public interface ADRequestListener {
        void onGet(List<ADItemData> list);

        void onFail(int code, String msg);
    }

    /** 广告角标（logo）等物料的加载结果 */
    public interface ADMarkLogoLoadListener {
        void onSuccess();

        void onFail(AdError error);
    }

    /** 一次广告请求：在线程池里执行，返回可用的广告（失败为空表，并告诉 listener） */
    public static class ADRequest implements Callable<List<ADItemData>> {
        /**
         * Named values enter only through put, so null or empty strings never reach the map.
         */
        private final HashMap<String, String> params = new HashMap<>();
        private final int adType;
        private final int renderStyle;
        private final ADRequestListener listener;

        public ADRequest(String positionId, String sourceAppend, int adType, int materialType, int renderType,
                         int adCount, int authority, Map<String, String> sdkTokens, Map<String, String> extraData,
                         ADRequestListener listener, int renderStyle, int floorPrice, String fingerprintId,
                         String wxAppId, int browserVersion, int wxAppSupportAPI) {
            this.adType = adType;
            this.renderStyle = renderStyle;
            this.listener = listener;
            put("positionId", positionId);
            put("sourceAppend", sourceAppend);
            put("adType", String.valueOf(adType));
            put("materialType", String.valueOf(materialType));
            put("renderType", String.valueOf(renderType));
            put("adCount", String.valueOf(adCount));
            put("authority", String.valueOf(authority));
            // A render style of -1 means none, so the key is left out.
            if (renderStyle != -1) {
                put("renderStyle", String.valueOf(renderStyle));
            }
            // Only positive floor prices are sent; 0 and the -1 default are both omitted.
            if (floorPrice > 0) {
                put("floorPrice", String.valueOf(floorPrice));
            }
            put("fingerprintId", fingerprintId);
            put("wxAppId", wxAppId);
            put("browserVersion", String.valueOf(browserVersion));
            put("wxAppSupportAPI", String.valueOf(wxAppSupportAPI));
            // Tokens and then extra data are added last. On a key clash, extraData wins over
            // sdkTokens, and both override the named values above; for example, an extraData entry
            // adCount=5 replaces adCount=1.
            if (sdkTokens != null) {
                params.putAll(sdkTokens);
            }
            if (extraData != null) {
                params.putAll(extraData);
            }
        }

        /**
         * Skips null and empty values, so a missing wxAppId or fingerprintId sends no key rather
         * than an empty one.
         */
        private void put(String key, String value) {
            if (value != null && !value.isEmpty()) {
                params.put(key, value);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public List<ADItemData> call() {
            EntityRequest request = new EntityRequest(2, AD_URL, params, null, new AdItemDataParser(adType, renderStyle));
            try {
                Object result = new AdHttpExecutor(request).doRequest();
                // A result that is not a List, including null, becomes an empty list, so onGet
                // always receives a non-null list, though it may be empty.
                List<ADItemData> list = result instanceof List ? (List<ADItemData>) result : new ArrayList<ADItemData>();
                if (listener != null) {
                    listener.onGet(list);
                }
                return list;
            } catch (DataLoadError e) {
                VADLog.w(TAG, "ad request failed: " + e);
                if (listener != null) {
                    listener.onFail(e.getErrorCode(), e.getErrorMsg());
                }
                return new ArrayList<>();
            } catch (RuntimeException e) {
                VADLog.w(TAG, "ad request failed: " + e);
                if (listener != null) {
                    listener.onFail(ClientAdErrorCode.NET_ERROR, String.valueOf(e.getMessage()));
                }
                return new ArrayList<>();
            }
        }
    }
}
