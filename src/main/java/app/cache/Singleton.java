/*
 * Keeps one lazily created instance per subclass, built by reflection through its no-argument
 * constructor and cached in one static map that every subclass shares.
 */
package app.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * A singleton abstraction: one cached instance per subclass.
 */
public abstract class Singleton {

    public void init() {
    }

    /**
     * Synchronized on the class, so the check and the insert happen together. The first call for a
     * class creates and stores the instance, and later calls return the stored one. If
     * construction throws either caught exception, null is returned.
     */
    public static synchronized <E extends Singleton> Singleton getInstance(Class<E> clazz) {
        Singleton instance = null;
        if (InstanceRegistry.getInstances().containsKey(clazz)) {
            instance = (Singleton) InstanceRegistry.getInstances().get(clazz);
        } else {
            try {
                instance = clazz.newInstance();
                InstanceRegistry.getInstances().put(clazz, instance);
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static final class InstanceRegistry {
        public static Map<Class<? extends Singleton>, Singleton> instances;

        static {
            instances = new HashMap<>();
        }

        public static Map getInstances() {
            return instances;
        }
    }
}
