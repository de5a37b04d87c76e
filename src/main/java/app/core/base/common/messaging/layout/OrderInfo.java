/*
 * A single-method callback, like AdLayout, for a configuration change.
 */
package app.core.base.common.messaging.layout;

/** Lays the pay views out again when the configuration changes. */
public interface OrderInfo {

    void onConfigurationChanged();
}
