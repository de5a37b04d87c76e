/*
 * An interface whose only member is the nested Entry type, with four read-only getters for each
 * product.
 */
package sdk.platform.pay.manager;

/** A pay channel's fee file (app.api.client.ConfigReader reads it). */
public interface FeeConfig {

    /** One product of the fee file: its id, its price in cents (order), its title and description (path). */
    interface Entry {
        String getID();

        int getOrder();

        String getTitle();

        String getPath();
    }
}
