package ad.manager;

/** One ad and its placement; the ad step brings its members. */
public class AdInfo {

    /** The image mode in which an ad record shows its alternative text. */
    public static final int ALT_TEXT_MODE = 1;
}
