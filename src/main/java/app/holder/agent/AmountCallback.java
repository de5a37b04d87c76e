package app.holder.agent;

/** A counter of the amount paid, in cents. */
public interface AmountCallback {

    /** A payment of this amount went through. */
    void onAmount(int amount);

    /** The amount counted so far. */
    int getAmount();
}
