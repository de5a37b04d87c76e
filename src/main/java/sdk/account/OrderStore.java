/*
 * A singleton that opens the private "orders" preferences file on its first init.
 */
package sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

/** The orders kept across restarts, opened when the application attaches. */
public final class OrderStore {

    public static final OrderStore instance = new OrderStore();

    private SharedPreferences orders;

    private OrderStore() {
    }

    public void init(Context context) {
        // The null check makes later init calls do nothing, so the file from the first context is
        // kept.
        if (orders == null) {
            orders = context.getSharedPreferences("orders", Context.MODE_PRIVATE);
        }
    }
}
