/*
 * Builds a ManifestInfo for the running app by parsing its installed package file through
 * reflection and copying out activities, services, component names and meta-data. loadPackageInfo
 * chooses a constructor and parse method signature by SDK level, parses the file at
 * ApplicationInfo.sourceDir, then reads fields of the returned package object by name. Each add
 * helper casts one reflected value and pushes entries into the same ManifestInfo, in a fixed
 * order. Any failure along the way is logged, and the method returns null instead of a partly
 * filled result.
 */
package com.vivo.unionsdk.component;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.ManifestInfo;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class PackageInfoReader {

    /**
     * Returns null when the app's own package cannot be found or when any reflective step throws,
     * so callers must handle null.
     */
    public static ManifestInfo loadPackageInfo(Context context) {

        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException exception) {
        }
        if (info == null) {
            return null;
        }

        try {
            ManifestInfo manifest = new ManifestInfo();

            // Below SDK 21 the parser is built with the source path and parsed with a
            // four-argument method; from 21 on, a no-argument constructor and a two-argument
            // method are used.
            final boolean oldImpl =
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
            Class<?>[] types =    {String.class};

            Object[] declared = {info.sourceDir};

            // Nulling both arrays makes createInstance take the no-argument constructor and call
            // newInstance without arguments.
            if (!oldImpl) {
                types = null;
                declared = null;
            }

            final Object packageParser = createInstance(
                    Decrypter.decrypt2(new byte[]{}, 113),
                    types, declared);
            Method parsePackageMethod;
            if (oldImpl) {
                parsePackageMethod = findDeclaredMethod(packageParser,
                        StringDecoder.decode(new byte[]{}, 28),
                        File.class, String.class, DisplayMetrics.class, int.class);
            } else {
               parsePackageMethod = findDeclaredMethod(packageParser,
                       Decrypter.decrypt2(new byte[]{}, 202),
                       File.class, int.class);
            }

            // Default metrics are passed only in the pre-Lollipop parse call below.
            final DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();

            Object packageObj = null;
            if (oldImpl) {
                // Arguments match the four types looked up above: the file, its path, default
                // metrics and flags 0.
                packageObj = parsePackageMethod.invoke(packageParser,
                        new File(info.sourceDir), info.sourceDir, metrics, 0);
            } else {
                packageObj = parsePackageMethod.invoke(packageParser,
                        new File(info.sourceDir), 0);
            }

            // Both activity fields are read from the same package object: the first list becomes
            // ordinary activities, the second launch activities. A missing field throws
            // NoSuchFieldException and aborts the whole read.
            Object activities = findDeclaredField(packageObj, StringDecoder.decode(new byte[]{}, 253)).
                    get(packageObj);
            addActivities(manifest, activities, false);

            activities = findDeclaredField(packageObj, StringDecoder.decode(new byte[]{}, 164)).get(packageObj);
            addActivities(manifest, activities, true);

            Object services = findDeclaredField(packageObj, Decrypter.decrypt2(new byte[]{}, 171)).get(packageObj);
            addServices(manifest, services);

            // Unchecked cast: a list holding non-String elements fails only while iterating in
            // addComponentNames, with a ClassCastException that is caught below.
            ArrayList<String> components = (ArrayList<String>)
                    findDeclaredField(packageObj, StringDecoder.decode(new byte[]{}, 216)).get(packageObj);
            addComponentNames(manifest, components);

            Bundle metaData = (Bundle) findDeclaredField(packageObj, StringDecoder.decode(new byte[]{}, 161)).get(packageObj);
            addMetaData(manifest, metaData);
            return manifest;
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 95),
                    StringDecoder.decode(new byte[]{}, 94), e);
        }
        return null;
    }

    /**
     * getField finds only public fields, including inherited ones.
     */
    private static Field findPublicField(Object object, String fieldName)
            throws NoSuchFieldException {
        Field field = object.getClass().getField(fieldName);
        field.setAccessible(true);
        return field;
    }

    /**
     * isLaunch picks which ManifestInfo list receives the entries; a null list adds nothing.
     */
    private static void addActivities(ManifestInfo manifest,
                                      Object activities, Boolean isLaunch) throws IllegalAccessException,
            NoSuchFieldException {
        ArrayList<Object> list = (ArrayList<Object>) activities;
        if (list == null) {
            return;
        }

        for (Object activity : list) {
            // Each element must hold an ActivityInfo in a field declared on its own class; that
            // ActivityInfo's name and theme seed the entry.
            ActivityInfo info = (ActivityInfo) findDeclaredField(activity, Decrypter.decrypt2(new byte[]{}, 157)).get(activity);
            ActivityEntry entry = new ActivityEntry(info.name);
            entry.setTheme(info.theme);
            ArrayList<IntentFilter> intentFilters = (ArrayList<IntentFilter>)
                    findPublicField(activity, Decrypter.decrypt2(new byte[]{}, 124)).get(activity);
            if (intentFilters != null) {
                for (IntentFilter intentFilter : intentFilters) {
                    entry.addIntentFilter(intentFilter);
                }
            }
            if (isLaunch) {
                manifest.addLaunchActivity(entry);
            } else {
                manifest.addActivity(entry);
            }
        }
    }

    private static void addServices(ManifestInfo manifest, Object services)
            throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> list = (ArrayList<Object>) services;
        if (list == null) {
            return;
        }

        for (Object service : list) {
            // Only the service's name is kept; nothing else from the ServiceInfo is copied.
            ServiceInfo info = (ServiceInfo)
                    findDeclaredField(service, Decrypter.decrypt2(new byte[]{}, 130)).get(service);
            ComponentBase componentName = new ComponentBase(info.name);
            manifest.addService(componentName);
        }
    }

    /**
     * Each name becomes a plain ComponentBase; a null list is ignored.
     */
    private static void addComponentNames(ManifestInfo manifest, ArrayList<String> names) {
        if (names == null) {
            return;
        }

        for (String name : names) {
            ComponentBase componentName = new ComponentBase(name);
            manifest.addComponentName(componentName);
        }
    }

    /**
     * A null bundle leaves the ManifestInfo's meta-data untouched.
     */
    private static void addMetaData(ManifestInfo manifest, Bundle data) {
        if (data == null) {
            return;
        }
        manifest.setMetaData(data);
    }

    /**
     * With null arrays the no-argument constructor is used; otherwise types and arguments must
     * match in count and order, such as {String.class} with {info.sourceDir}.
     */
    private static Object createInstance(String instanceClassName, Class<?>[] types,
                                         Object[] declared)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName(instanceClassName);
        Constructor constructor = null;
        if (types == null) {
            constructor = clazz.getDeclaredConstructor();
        } else {
            constructor = clazz.getDeclaredConstructor(types);
        }
        Object instance = null;
        if (declared == null) {
            instance = constructor.newInstance();
        } else {
            instance = constructor.newInstance(declared);
        }
        return instance;
    }

    private static Method findDeclaredMethod(Object object, String methodName,
                                             Class<?>... types) throws NoSuchMethodException {
        // getDeclaredMethod searches only the runtime class itself, not its superclasses;
        // setAccessible allows non-public methods to be invoked.
        Method method = object.getClass().getDeclaredMethod(methodName, types);
        method.setAccessible(true);
        return method;
    }

    private static Field findDeclaredField(Object object, String fieldName) throws NoSuchFieldException {
        // Looks on the object's runtime class and makes the field accessible, so private fields
        // can be read.
        Field field = object.getClass().getDeclaredField(fieldName);
        if (field == null) {
            field = object.getClass().getField(fieldName);
        }
        field.setAccessible(true);
        return field;
    }
}
