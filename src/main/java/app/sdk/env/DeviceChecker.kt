/*
 * queryStringColumn reads a system property by reflection through the context's class loader, and
 * any failure, such as a missing class or method, gives null. isEmulatorBuild is true when any of
 * four Build fields matches an emulator value.
 */
package app.sdk.env

import android.content.Context
import android.os.Build

/** Reads build properties and tells an emulator's build apart from a device's. */
object DeviceChecker {

    /** Returns the system property [name], or null where it can't be read. */
    fun queryStringColumn(context: Context, name: String): String? = try {
        val properties = context.classLoader.loadClass("android.os.SystemProperties")
        properties.getMethod("get", String::class.java).invoke(null, name) as String
    } catch (e: Exception) {
        null
    }

    /**
     * HARDWARE "ranchu" alone is enough, whatever the fingerprint and model say.
     */
    fun isEmulatorBuild(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu"
}
