/*
 * Boots the app under Robolectric from the launcher activity that its manifest declares, then
 * replays the calls property one line at a time against that activity. After the launch and after
 * every line, launchStarted drains the intents the app has started since the last look and builds
 * each activity through resume, so a screen that a call opens is running before the next line. The
 * consent screen met there is kept in the static consentScreen, which press later clicks. Each
 * step idles the main looper so posted work runs first, and all output, the app's log included,
 * goes to stdout.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.time.Duration;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, with Robolectric playing Android's part: it creates the Application that the manifest
 * names, then the launcher activity through create, start and resume, and invokes on it the game calls given in
 * the system property "calls" (one a line: a public method of the game Activity, or a static one of the ad bridge
 * com.sylefen.AdBridge, and its arguments), as the game
 * does, printing what each returns. The words "agree" and "refuse" press that button of the consent screen that
 * the app last started, as the user does. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Only checked for presence in the build, to print a notice; the Application that runs is the
     * one Robolectric made from the manifest.
     */
    static final String APPLICATION = "app.boot.CoreApplication";
    static final String GAME_ACTIVITY = "com.game.unity.UnityGameActivity";
    /**
     * launchStarted compares each started activity's class name with this to keep the instance
     * that press clicks.
     */
    static final String CONSENT_SCREEN = "com.lorvibex.WbProtocolDialogActivity";
    /** The ad bridge whose static methods the game calls directly, as it does the Activity's. */
    static final String AD_BRIDGE = "com.sylefen.AdBridge";

    /** The consent screen that the app last started: the instance Android created, whether or not its onCreate ran. */
    static Activity consentScreen;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // as `setprop log.tag.SdkBootstrap DEBUG` would: the start's own lines stay visible once init2 turns tracing off
        ShadowLog.setLoggable("SdkBootstrap", Log.DEBUG);
        ShadowLog.setLoggable("AdController", Log.DEBUG);
        ShadowLog.setLoggable("AdManager2", Log.DEBUG);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("host: application " + app.getClass().getName());
        if (!isBuilt(APPLICATION)) {
            System.out.println("host: " + APPLICATION + " is not in the build yet");
        }
        Activity activity = launch(app);
        if (activity == null) {
            return;
        }
        // Starts what the launcher asked for during its own start, such as the consent screen,
        // before any line runs.
        launchStarted(app);
        // With the property unset, split gives a single empty line, which the loop skips, so only
        // the start runs.
        String calls = System.getProperty("calls", "");
        for (String line : calls.split("\n")) {
            if (line.trim().equals("agree") || line.trim().equals("refuse")) {
                press(line.trim());
                // Another sweep after each step, so a screen that the press or call opened is
                // running before the next line.
                launchStarted(app);
            } else if (!line.trim().isEmpty()) {
                call(activity, line.trim());
                launchStarted(app);
            }
        }
    }

    /** Starts, as Android would, each activity that the app has asked for since the last look. */
    static void launchStarted(Application app) {
        // getNextStartedActivity removes one intent per call and gives null once none are left, so
        // activities started while another is being created join the same sweep.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // An intent without a component, such as one that opens a link, has no class to build
            // here and is only printed.
            if (next.getComponent() == null) {
                System.out.println("host: the app opens " + next);
                continue;
            }
            String name = next.getComponent().getClassName();
            System.out.println("host: the app starts " + name);
            try {
                Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next);
                // Kept before create, so press still has the instance when the screen's onCreate
                // throws.
                if (name.equals(CONSENT_SCREEN)) {
                    consentScreen = controller.get();
                }
                // visible adds the activity's window, so its views are measured and laid out as on
                // a device.
                controller.create().start().resume().visible();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("host: " + name + " resumed");
            } catch (Throwable failure) {
                System.out.println("host: " + name + " failed to start: " + failure + where(failure));
            }
        }
    }

    /**
     * Presses the consent screen's agree or refuse button through the screen's own click handler, with the tag
     * that the screen gives that button (2 agree, 1 refuse), then lets the main looper run.
     */
    static void press(String button) {
        if (consentScreen == null) {
            System.out.println("host: no consent screen was started; nothing to " + button);
            return;
        }
        System.out.println("host: press " + button + " on " + CONSENT_SCREEN);
        View pressed = new View(consentScreen);
        // A bare View in no layout stands for the button; only its tag says which one was pressed.
        pressed.setTag(button.equals("agree") ? 2 : 1);
        try {
            ((View.OnClickListener) consentScreen).onClick(pressed);
            // Runs the main looper while moving the clock on one second, so work the click posts
            // with a delay of up to a second also runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("host: " + button + " pressed; the consent screen "
                    + (consentScreen.isFinishing() ? "closed" : "stays open"));
        } catch (RuntimeException failure) {
            System.out.println("host: " + button + " threw " + failure + where(failure));
        }
    }

    /** Where the app's own code was when a failure came: its innermost frame outside Java and Android. */
    static String where(Throwable failure) {
        // Frames go from innermost outward, so the first from another package is the app's
        // deepest; for frames HashMap.get, host.AppStart.call, Activity.performCreate it gives "
        // (at host.AppStart.call(...))", and when every frame is the platform's it gives "".
        for (StackTraceElement frame : failure.getStackTrace()) {
            if (!frame.getClassName().matches("(java|javax|jdk|sun|android|androidx|com\\.android|org\\.robolectric)\\..*")) {
                return " (at " + frame + ")";
            }
        }
        return "";
    }

    static boolean isBuilt(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Starts the launcher activity that the manifest declares, or says why there is none. */
    static Activity launch(Application app) throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            System.out.println("host: no launcher activity; " + GAME_ACTIVITY
                    + (isBuilt(GAME_ACTIVITY) ? " is not declared" : " is not in the build yet"));
            return null;
        }
        Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, main);
        controller.create().start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("host: " + type.getName() + " resumed");
        return controller.get();
    }

    /**
     * Invokes one game call: the method's name, then its arguments, split at spaces; a method of the Activity, else
     * a static one of the ad bridge.
     */
    static void call(Activity activity, String line) throws Exception {
        // The line is trimmed already, so words are runs of non-spaces: "showAd banner 3" gives
        // the name showAd and the arguments banner and 3, and no argument can hold a space.
        String[] words = line.split(" +");
        String name = words[0];
        List<String> args = new ArrayList<>();
        for (int i = 1; i < words.length; i++) {
            args.add(words[i]);
        }
        List<Method> methods = new ArrayList<>(List.of(activity.getClass().getMethods()));
        if (isBuilt(AD_BRIDGE)) {
            // Appended after the Activity's, so an Activity method that fits is chosen over a
            // bridge method with the same name and count.
            methods.addAll(List.of(Class.forName(AD_BRIDGE).getMethods()));
        }
        // getMethods has no set order, so when two overloads of one class both accept the words (a
        // String one and an int one for "3"), which one runs is not fixed.
        for (Method method : methods) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size() && takesText(method)) {
                Object[] values = new Object[args.size()];
                Class<?>[] types = method.getParameterTypes();
                try {
                    for (int i = 0; i < values.length; i++) {
                        values[i] = convert(types[i], args.get(i));
                    }
                } catch (NumberFormatException notThisOverload) {
                    continue;
                }
                System.out.println("host: call " + line);
                try {
                    // The Activity's own methods run on the game activity; the bridge's static
                    // ones get no receiver.
                    Object result = method.invoke(method.getDeclaringClass().isInstance(activity) ? activity : null, values);
                    // A runnable posted by the call that throws surfaces from this idle, hence the
                    // main-thread message below.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    System.out.println("host: " + name + " returned " + (method.getReturnType() == void.class ? "(void)" : result));
                } catch (InvocationTargetException failure) {
                    System.out.println("host: " + name + " threw " + failure.getCause());
                } catch (RuntimeException failure) {
                    System.out.println("host: the main thread threw, after " + name + ": " + failure);
                }
                return;
            }
        }
        System.out.println("host: no public method " + name + " that takes these " + args.size() + " arguments");
    }

    /** Whether each parameter can be given on the command line: text, a number, a boolean or a map (JSON). */
    static boolean takesText(Method method) {
        for (Class<?> type : method.getParameterTypes()) {
            if (!(type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class
                    || type == HashMap.class)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns one word into the parameter's type; any other type, String included, gets the word
     * itself.
     */
    static Object convert(Class<?> type, String value) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(value);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(value);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(value);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(value);
        } else if (type == boolean.class || type == Boolean.class) {
            // parseBoolean never throws: any word but true, in any case, gives false, so a boolean
            // overload accepts every word.
            return Boolean.parseBoolean(value);
        } else if (type == HashMap.class) {
            // a map is given as a JSON object without spaces, e.g. {"k":"v"}; other text takes another overload
            try {
                JSONObject object = new JSONObject(value);
                HashMap<String, String> map = new HashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, object.getString(key));
                }
                return map;
            } catch (JSONException notAMap) {
                // Rethrown as NumberFormatException so that call treats text that is not a JSON
                // object as a wrong overload.
                throw new NumberFormatException(value);
            }
        }
        // A split word is never empty, so the two-character word "" stands for the empty string.
        return "\"\"".equals(value) ? "" : value;
    }
}
