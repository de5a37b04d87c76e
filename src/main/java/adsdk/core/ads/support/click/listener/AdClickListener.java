/*
 * isAllowed answers for a channel; handleClick takes that answer along with the channel and its
 * info.
 */
package adsdk.core.ads.support.click.listener;

/** Decides on an ad click of the game's channel. */
public interface AdClickListener {

    boolean isAllowed(String channel);

    boolean handleClick(boolean allowed, String channel, String info);
}
