/*
 * Extends StatisticsAdapter so it still acts as the analytics plugin, while keeping crash uploads
 * and common parameters for tests to assert on. install uses reflection to append a new instance
 * to the private plugins list of the PluginManager singleton and returns it, so later hub calls
 * reach it alongside the other plugins.
 */
package com.sdk.plugin;

import com.plugin.stats.adapter.StatisticsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The analytics plugin of the build, also keeping the calls that it leaves to other plugins. */
public class RecordingPlugin extends StatisticsAdapter {

    /**
     * Only the type of each crash upload is kept; its info map is dropped.
     */
    public final List<String> crashes = new ArrayList<>();
    public final List<Map<String, Object>> commonParameters = new ArrayList<>();

    @Override
    public void crashUpload(String type, HashMap<String, Object> info) {
        crashes.add(type);
    }

    @Override
    public void trackCommonParameter(Map<String, Object> map) {
        commonParameters.add(map);
    }

    /** Adds a plugin to the hub, as its config would: the config's name is hidden in this build. */
    @SuppressWarnings("unchecked")
    public static RecordingPlugin install() throws ReflectiveOperationException {
        // Throws NoSuchFieldException if PluginManager has no field named plugins; the cast
        // assumes the field holds a mutable List.
        java.lang.reflect.Field field = PluginManager.class.getDeclaredField("plugins");
        field.setAccessible(true);
        RecordingPlugin plugin = new RecordingPlugin();
        ((List<Object>) field.get(PluginManager.getInstance())).add(plugin);
        return plugin;
    }
}
