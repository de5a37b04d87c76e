/*
 * Holds the SDK's error-code tables and turns raw codes from the ad server and from other ad
 * sources into the SDK's own numbering. Each *CodeConvert method writes a decoded prefix in front
 * of the code's decimal digits and parses the joined text back to an int, returning the input
 * unchanged if parsing fails. Server codes also map to messages through a static SparseArray. That
 * array is filled lazily on the first message lookup and then shared by both vivoServerMsgConvert
 * overloads. The nested interfaces only declare constants.
 */
package com.vivo.mobilead.unified.base.config;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;
import android.util.SparseArray;

public class Error {
    /**
     * Starts empty; a size of zero is the signal that initServerMsg has not run yet.
     */
    private static SparseArray<String> serverMsg = new SparseArray<>();
    /**
     * These prefix fields are decoded once when the class loads; the convert methods below decode
     * their own prefixes on every call rather than reading these fields.
     */
    public static final String VIVO_PRE = StringDecoder.decode(new byte[]{},122);
    public static final String TT_PRE = Decrypter.decrypt2(new byte[]{},66);
    public static final String GDT_PRE = Decrypter.decrypt2(new byte[]{},136);
    public static final String KS_PRE = Decrypter.decrypt2(new byte[]{},190);
    public static final String VIVO_SERVER_PRE = Decrypter.decrypt2(new byte[]{},241);
    public static final String VIVO_CLIENT_PRE = Decrypter.decrypt2(new byte[]{},109);
    public static final String VIVO_CLIENT_AD_PRE = Decrypter.decrypt2(new byte[]{},57);
    public static final String VIVO_CLIENT_VIDEO_PRE = Decrypter.decrypt2(new byte[]{},184);

    /**
     * Because the catch returns the original code, any input that cannot form a valid int comes
     * back unchanged, for example when the joined text has more than ten digits and exceeds
     * Integer.MAX_VALUE (2147483647).
     */
    public static int vivoServerCodeConvert(int code) {
        int vCode = code;
        try {
            vCode = Integer.parseInt(Decrypter.decrypt2(new byte[]{},240) + code);
        } catch (Exception e) {
            // not a number: keep the original code
        }

        return vCode;
    }

    public static String vivoServerMsgConvert(int code, String msg) {
        // The lazy fill runs on the first call to either overload; after it the table holds nine
        // entries and is not refilled.
        if (serverMsg.size() == 0) {
            initServerMsg();
        }

        String errorMsg = serverMsg.get(code);
        // TextUtils.isEmpty treats both a missing key, for which get returns null, and an empty
        // string as absent, so code 3, which is not in the table, returns the caller's msg.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = msg;
        }

        return errorMsg;
    }

    public static String vivoServerMsgConvert(int code) {
        if (serverMsg.size() == 0) {
            initServerMsg();
        }

        String errorMsg = serverMsg.get(code);
        if (TextUtils.isEmpty(errorMsg)) {
            // Unlike the two-argument overload, a miss here yields a fixed default text instead of
            // a caller-supplied one.
            errorMsg = Decrypter.decrypt2(new byte[]{},141);
        }

        return errorMsg;
    }

    /**
     * Registers nine of the ten ServerErrorCode values; CODE_20240401 gets no entry, so a lookup
     * for it falls back to the default or caller message.
     */
    private static void initServerMsg() {
        serverMsg.put(2,Decrypter.decrypt2(new byte[]{},19));
        serverMsg.put(4,StringDecoder.decode(new byte[]{},237));
        serverMsg.put(5, StringDecoder.decode(new byte[]{},23));
        serverMsg.put(20001,StringDecoder.decode(new byte[]{},236));
        serverMsg.put(20002, StringDecoder.decode(new byte[]{},181));
        serverMsg.put(20003,Decrypter.decrypt2(new byte[]{},219));
        serverMsg.put(20005,Decrypter.decrypt2(new byte[]{},28));
        serverMsg.put(20006,StringDecoder.decode(new byte[]{},128));
        serverMsg.put(20007,StringDecoder.decode(new byte[]{},202));
    }

    /**
     * Uses the same prefix-and-parse scheme as vivoServerCodeConvert, with its own prefix.
     */
    public static int vivoVideoCodeConvert(int code) {
        int vCode = code;

        try {
            // A negative code puts a minus sign right after the prefix, so unless the prefix is
            // empty the text is not a number and the original code is returned.
            vCode = Integer.parseInt(Decrypter.decrypt2(new byte[]{},34) + code);
        } catch (Exception e) {
            // not a number: keep the original code
        }

        return vCode;
    }

    /**
     * ttCodeConvert, kwaiCodeConvert and gdtCodeConvert repeat the same scheme, each with its own
     * decoded prefix, so they differ only in the digits placed before the code.
     */
    public static int ttCodeConvert(int code) {
        int vCode = code;

        try {
            vCode = Integer.parseInt(Decrypter.decrypt2(new byte[]{},249) + code);
        } catch (Exception e) {
            // not a number: keep the original code
        }

        return vCode;
    }

    public static int kwaiCodeConvert(int code) {
        int vCode = code;

        try {
            vCode = Integer.parseInt(StringDecoder.decode(new byte[]{},29) + code);
        } catch (Exception e) {
            // not a number: keep the original code
        }

        return vCode;
    }

    public static int gdtCodeConvert(int code) {
        int vCode = code;

        try {
            vCode = Integer.parseInt(Decrypter.decrypt2(new byte[]{},226) + code);
        } catch (Exception e) {
            // not a number: keep the original code
        }

        return vCode;
    }

    /**
     * The names match ServerErrorCode, but the texts actually returned for server codes come from
     * serverMsg, not from these fields.
     */
    public interface ServerErrorMsg {
        String CODE_2 = null;
        String CODE_4 = null;
        String CODE_5 = null;
        String CODE_20001 = null;
        String CODE_20002 = null;
        String CODE_20003 = null;
        String CODE_20005 = null;
        String CODE_20006 = null;
        String CODE_20007 = null;
    }

    /**
     * These are the codes accepted as keys by vivoServerMsgConvert; all but CODE_20240401 are
     * present in serverMsg.
     */
    public interface ServerErrorCode {
        int CODE_2 = 2;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_20001 = 20001;
        int CODE_20002 = 20002;
        int CODE_20003 = 20003;
        int CODE_20005 = 20005;
        int CODE_20006 = 20006;
        int CODE_20007 = 20007;
        int CODE_20240401 = 20240401;
    }

    public interface ClientVideoErrorMsg {
        String PLAY_ERROR = null;
    }

    /**
     * 40221 lies outside both ranges used by ClientAdErrorCode, so a video play error never shares
     * a value with an ad error.
     */
    public interface ClientVideoErrorCode {
        int PLAY_ERROR = 40221;
    }

    public interface ClientAdErrorMsg {
        String NET_ERROR = null;
        String DATA_PASE_ERROR = null;
        String MATERIAL_DOWNLOAD_ERROR = null;
        String REQUEST_TIMEOUT = null;
        String KS_VIDEO_ERROR = null;
        String UNION_VIDEO_ERROR = null;
        String TT_VIDEO_ERROR = null;
        String TT_TIMEOUT = null;
        String TT_NO_AD = null;
        String RENDER_ERROR = null;
        String CIPER_ERROR = null;
        String GDT_NO_AD = null;
        String GDT_AD_EXPIRE = null;
        String CONFIG_ERROR = null;
        String INIT_ERROR = null;
        String VIVO_AD_UNABLE = null;
        String VIVO_VIDEO_ERROR = null;
        String KS_NO_AD = null;
        String TT_NO_INIT = null;
        String SHOW_AD_TIMEOUT = null;
        String HOT_SPLASH_ERROR = null;
        String DATA_PARSE_EXCEPTION = null;
        String BIDDING_PRICE_INVALID = null;
        String WEBVIEW_SSL_ERROR = null;
        String REWARD_SHOW_ERROR = null;
        String FETCH_AD_FREQUENT = null;
        String ICON_FREQUENCY = null;
        String INTERACTIVE_LOAD_ERROR = null;
        String MATERIAL_REQUEST_TIMEOUT = null;
        String VIDEO_PLAY_STUCK_ERROR = null;
        String UNKNOWN_ERROR = null;
        String NO_LOGO = null;
        String GATHER_TIMEOUT = null;
        String NO_AD = null;
        String INIT_SUCCESS = null;
        String INIT_FAILED = null;
        String INIT_TIMEOUT = null;
        String NO_DATA = null;
        String SDK_NOT_INIT = null;
        String APP_STATUS_ERROR = null;
        String NO_MATERIAL = null;
    }

    /**
     * Every value from 40211 to 40219 and from 402110 to 402140 is used exactly once, so all forty
     * codes are distinct; the next unused six-digit value is 402141.
     */
    public interface ClientAdErrorCode {
        int NET_ERROR = 40216;
        int DATA_PARSE_ERROR = 402120;
        int MATERIAL_DOWNLOAD_ERROR = 40214;
        int REQUEST_TIMEOUT = 40213;
        int KS_VIDEO_ERROR = 402138;
        int UNION_VIDEO_ERROR = 402128;
        int TT_VIDEO_ERROR = 402119;
        int TT_TIMEOUT = 402117;
        int TT_NO_AD = 402114;
        int RENDER_ERROR = 402126;
        int CIPER_ERROR = 402127;
        int GDT_NO_AD = 402116;
        int GDT_AD_EXPIRE = 402113;
        int CONFIG_ERROR = 40212;
        int INIT_ERROR = 40211;
        int VIVO_AD_UNABLE = 402137;
        int VIVO_VIDEO_ERROR = 402129;
        int KS_NO_AD = 402130;
        int TT_NO_INIT = 402118;
        int SHOW_AD_TIMEOUT = 402134;
        int HOT_SPLASH_ERROR = 402124;
        int DATA_PARSE_EXCEPTION = 402121;
        int BIDDING_PRICE_INVALID = 402136;
        int WEBVIEW_SSL_ERROR = 402139;
        int REWARD_SHOW_ERROR = 402140;
        int FETCH_AD_FREQUENT = 40217;
        int ICON_FREQUENCY = 402125;
        int INTERACTIVE_LOAD_ERROR = 402135;
        int MATERIAL_REQUEST_TIMEOUT = 402110;
        int UNKNOWN_ERROR = 40215;
        int NO_LOGO = 402122;
        int GATHER_TIMEOUT = 402115;
        int NO_AD = 40218;
        int INIT_SUCCESS = 402132;
        int INIT_FAILED = 402131;
        int INIT_TIMEOUT = 402133;
        int NO_DATA = 402123;
        int SDK_NOT_INIT = 402111;
        int APP_STATUS_ERROR = 402112;
        int NO_MATERIAL = 40219;
    }
}
