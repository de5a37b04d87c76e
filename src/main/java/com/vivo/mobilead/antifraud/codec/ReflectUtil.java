/*
 * Reflection helpers. invoke finds a method by name and exact parameter types, makes it accessible
 * and calls it; getFields lists a class's declared fields; getValue reads a static field,
 * including private ones.
 */
package com.vivo.mobilead.antifraud.codec;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection helpers of the anti-fraud readers: a method call by name, a class's fields, a static field's value. */
public final class ReflectUtil {

    public static Object invoke(Object target, String methodName) throws Exception {
        return invoke(target, methodName, new Class[0], new Object[0]);
    }

    public static Object invoke(Object target, String methodName, Class<?>[] types, Object[] args) throws Exception {
        Method method = findMethod(target.getClass(), methodName, types);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        // Searches declared methods from the class up through its superclasses, so private and
        // inherited methods are found. The getMethod fallback also covers public interface methods
        // and throws NoSuchMethodException when nothing matches.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return cls.getMethod(name, types);
    }

    public static Field[] getFields(String className) throws ClassNotFoundException {
        return Class.forName(className).getDeclaredFields();
    }

    public static Object getValue(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        // The null receiver works only for static fields.
        return field.get(null);
    }
}
