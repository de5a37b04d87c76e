/*
 * Creates Task objects by reflection from class names in a configuration map, queues them in the
 * shared TaskManager, and then runs them. An entry is used only when its key starts with a fixed
 * decoded prefix and its value is non-empty. When a class cannot be loaded, created or cast, the
 * error is logged and reported to StabilityMonitor, and the loop moves on to the next entry.
 */
package com.vivo.unionsdk.tasks;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/**
 * Task 组件反射加载类
 *
 */
public class TaskLoader {

    /**
     * 组件动态加载
     *
     * @param context       context
     * @param configMapping configMapping
     */
    public static void loadComponents(Context context, Map<String, String> configMapping) {
        for (String key : configMapping.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (key.startsWith(StringDecoder.decrypt2(new byte[]{}, 194))) {
                String className = configMapping.get(key);
                if (!TextUtils.isEmpty(className)) {
                    try {
                        // newInstance needs an accessible no-argument constructor. A class that
                        // does not implement Task fails the cast and lands in the catch.
                        Task task = (Task) Class.forName(className).newInstance();
                        TaskManager.getInstance().addTask(task);
                    } catch (Exception e) {
                        LOG.e(Decrypter.decrypt2(new byte[]{}, 161), 
                            StringDecoder.decrypt2(new byte[]{}, 0) + className + 
                            Decrypter.decrypt2(new byte[]{}, 77), e);
                        StabilityMonitor.getInstance().reportException(e, false);
                    }
                }
            }

        }
        // runAll runs every task the singleton holds, including tasks added by earlier calls, so a
        // second loadComponents call runs those tasks again.
        TaskManager.getInstance().runAll(context);
    }

}
