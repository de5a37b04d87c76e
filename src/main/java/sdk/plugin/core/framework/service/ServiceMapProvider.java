/*
 * One method returning a map from each service interface's Class to a SparseArray of
 * implementations keyed by int index.
 */
package sdk.plugin.core.framework.service;

import android.util.SparseArray;

import java.util.HashMap;

/** Gives the service implementations of a module: for each service interface, its implementations by index. */
public interface ServiceMapProvider {

    HashMap<Class, SparseArray<Object>> getServiceMap();
}
