/*
 * Nine lists, one for each kind of requirement, filled by the add methods and handed back by the
 * getters. The overloaded add methods pick the list by argument type. The getters return the live
 * lists, so a caller's change shows up here.
 */
package com.vivo.unionsdk.component;

import java.util.ArrayList;

/**
 * What the SDK's own manifest (read by ManifestParser) asks of the app's manifest: the activities it must declare,
 * the activities and receivers it must not, the services it needs and those it must not have, its meta-data, and
 * the resources (drawables, mipmaps, layouts) it must hold.
 */
public class ComponentConfig {
    /**
     * Activities the app's manifest must declare; filled by addComponent(ActivityEntry).
     */
    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    /**
     * Activities the app must not declare; filled by addSecondaryComponent(ActivityEntry).
     */
    private final ArrayList<ActivityEntry> conflictingComponents = new ArrayList<>();
    /**
     * Receivers; addActivityEntry is the only method that fills this list.
     */
    private final ArrayList<ActivityEntry> receivers = new ArrayList<>();
    /**
     * Services the app needs; filled by addComponent(ComponentBase).
     */
    private final ArrayList<ComponentBase> requiredServices = new ArrayList<>();
    /**
     * Services the app must not have; filled by addSecondaryComponent(ComponentBase).
     */
    private final ArrayList<ComponentBase> forbiddenServices = new ArrayList<>();
    private final ArrayList<BundleEntry> bundleEntries = new ArrayList<>();
    /**
     * Resource names: addValue fills drawables, addSecondaryValue fills mipmaps and
     * addTertiaryValue fills layouts.
     */
    private final ArrayList<String> drawableNames = new ArrayList<>();
    private final ArrayList<String> mipmapNames = new ArrayList<>();
    private final ArrayList<String> layoutNames = new ArrayList<>();

    /**
     * Duplicates are kept, so adding the same activity twice lists it twice.
     */
    public void addComponent(ActivityEntry activity) {
        activities.add(activity);
    }

    public void addComponent(ComponentBase service) {
        requiredServices.add(service);
    }

    public void addComponent(BundleEntry entry) {
        bundleEntries.add(entry);
    }

    public void addSecondaryComponent(ActivityEntry activity) {
        conflictingComponents.add(activity);
    }

    public void addSecondaryComponent(ComponentBase service) {
        forbiddenServices.add(service);
    }

    public void addActivityEntry(ActivityEntry receiver) {
        receivers.add(receiver);
    }

    public void addValue(String drawable) {
        drawableNames.add(drawable);
    }

    public void addSecondaryValue(String mipmap) {
        mipmapNames.add(mipmap);
    }

    public void addTertiaryValue(String layout) {
        layoutNames.add(layout);
    }

    /**
     * Returns the list itself, not a copy; entries keep the order in which they were added.
     */
    public ArrayList<ActivityEntry> getActivities() {
        return activities;
    }

    public ArrayList<ActivityEntry> getConflictingComponents() {
        return conflictingComponents;
    }

    public ArrayList<ActivityEntry> getReceivers() {
        return receivers;
    }

    public ArrayList<ComponentBase> getRequiredServices() {
        return requiredServices;
    }

    public ArrayList<ComponentBase> getForbiddenServices() {
        return forbiddenServices;
    }

    public ArrayList<BundleEntry> getBundleEntries() {
        return bundleEntries;
    }

    public ArrayList<String> getDrawableNames() {
        return drawableNames;
    }

    public ArrayList<String> getMipmapNames() {
        return mipmapNames;
    }

    public ArrayList<String> getLayoutNames() {
        return layoutNames;
    }
}
