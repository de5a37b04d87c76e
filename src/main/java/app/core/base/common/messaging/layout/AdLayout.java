/*
 * A callback contract with one method, called on a configuration change.
 */
package app.core.base.common.messaging.layout;

/** Lays the ads out again when the configuration changes. */
public interface AdLayout {

    void onConfigurationChanged();
}
