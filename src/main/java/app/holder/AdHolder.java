/*
 * Static slot for the AmountCallback; it stays null until assigned, and nothing here locks it.
 */
package app.holder;

import app.holder.agent.AmountCallback;

/** The slot of the game's pay amount counter, which the pay limit (app.api.client.DailyQuota) reads and feeds. */
public final class AdHolder {

    public static AmountCallback amountCallback;

    private AdHolder() {
    }
}
