package ad.manager;

/** One ad and its placement: what the game asked for, its state in the ad layer and what it reports back. */
public class AdInfo {

    /** The image mode in which an ad record shows its alternative text. */
    public static final int ALT_TEXT_MODE = 1;

    /** States of an ad in the ad layer. */
    public static final int STATE_NEW = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_CLOSED = 3;
    public static final int STATE_FAILED = 4;

    private final String id;
    private final int adId;
    private final String adKey;
    private final String type;
    private final String trackInfo;
    private int status = STATE_NEW;
    private int errorCode;

    public AdInfo(String id, int adId, String adKey, String type, String trackInfo) {
        this.id = id;
        this.adId = adId;
        this.adKey = adKey;
        this.type = type;
        this.trackInfo = trackInfo;
    }

    /** The ad the game names: its name is its id, key and type. */
    public static AdInfo named(String name) {
        return new AdInfo(name, name.hashCode(), name, name, name);
    }

    public String getId() {
        return this.id;
    }

    public int getAdId() {
        return this.adId;
    }

    public String getAdKey() {
        return this.adKey;
    }

    public String getType() {
        return this.type;
    }

    public String getTrackInfo() {
        return this.trackInfo;
    }

    /** The state of the ad looked up by this id. */
    public int getStatus(int adId) {
        return this.status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
