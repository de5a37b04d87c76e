/*
 * A static flag that is false at each process start until code sets it.
 */
package app.state.debug;

/** Whether the debug settings screen has been unlocked in this process run. */
public final class DebugGate {

    public static boolean enabled;

    private DebugGate() {
    }
}
