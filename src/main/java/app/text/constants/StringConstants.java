/*
 * Holds the one default text; as a compile-time constant it is inlined where it is used.
 */
package app.text.constants;

/** Default texts of the settings store. */
public final class StringConstants {

    /** The id answered while none is stored: none. */
    public static final String value = "";

    private StringConstants() {
    }
}
