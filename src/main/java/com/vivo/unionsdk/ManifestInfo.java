/*
 * Collects components into four maps keyed by name, plus the meta-data bundle. Each add method
 * files its entry under its name, and a repeated name replaces the earlier entry. The getters
 * return the live maps, so callers see, and can change, the same contents.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.component.ActivityEntry;
import com.vivo.unionsdk.component.ComponentBase;

import java.util.HashMap;
import java.util.Map;

/** The app's own manifest as PackageInfoReader reads it from the installed package, by component name. */
public class ManifestInfo {
    private final Map<String, ActivityEntry> activityMap = new HashMap<>();
    private final Map<String, ActivityEntry> receiverMap = new HashMap<>();
    private final Map<String, ComponentBase> serviceMap = new HashMap<>();
    private final Map<String, ComponentBase> forbiddenServiceMap = new HashMap<>();
    /**
     * null until setMetaData runs.
     */
    private Bundle bundle;

    public void addActivity(ActivityEntry entry) {
        activityMap.put(entry.getName(), entry);
    }

    public void addLaunchActivity(ActivityEntry entry) {
        // Goes into the map that getReceiverMap returns.
        receiverMap.put(entry.getName(), entry);
    }

    public void addService(ComponentBase service) {
        serviceMap.put(service.getName(), service);
    }

    public void addComponentName(ComponentBase component) {
        // Goes into the map that getForbiddenServiceMap returns.
        forbiddenServiceMap.put(component.getName(), component);
    }

    public void setMetaData(Bundle data) {
        this.bundle = data;
    }

    public Map<String, ActivityEntry> getActivityMap() {
        return activityMap;
    }

    public Map<String, ActivityEntry> getReceiverMap() {
        return receiverMap;
    }

    public Map<String, ComponentBase> getServiceMap() {
        return serviceMap;
    }

    public Map<String, ComponentBase> getForbiddenServiceMap() {
        return forbiddenServiceMap;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
