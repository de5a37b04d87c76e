/*
 * A single public static field holds the listener; it stays null until assigned elsewhere, so
 * readers must check it.
 */
package adsdk.core.ads.support.click;

import adsdk.core.ads.support.click.listener.AdClickListener;

/** The slot of the listener that decides on the game's ad clicks; empty until a module fills it. */
public final class AdHolder {

    public static AdClickListener clickListener;

    private AdHolder() {
    }
}
