/*
 * The percentage sits in a private static field that getRate reads; this class has no writer for
 * it.
 */
package app.ads.render.view.config;

/**
 * The share (in percent) of overlay ads whose close button counts as a click on the ad; it comes from the game's
 * server config, which the project doesn't have: 0, never.
 */
public final class RateConfig {

    private static int rate;

    private RateConfig() {
    }

    public static int getRate() {
        return rate;
    }
}
