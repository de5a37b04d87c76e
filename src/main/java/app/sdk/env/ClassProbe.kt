/*
 * isPresent tries each listed class name with initialize set to false, so no static code runs, and
 * it stops at the first class found.
 */
package app.sdk.env

/** Tells whether a hook framework's classes are loaded into this process. */
object ClassProbe {

    private val HOOK_CLASSES = listOf("de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS")

    fun isPresent(): Boolean = HOOK_CLASSES.any {
        try {
            // Looked up through ClassProbe's own class loader.
            Class.forName(it, false, ClassProbe::class.java.classLoader)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}
