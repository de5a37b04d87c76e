/*
 * Reports whether the app counts as debuggable, from a shell command's output and, when that
 * output does not match, the application's own debuggable flag; RootDetector reaches it through
 * isDebuggable.
 */
package app.sdk.env

import android.content.Context
import app.util.codec.Decrypter
import app.util.codec.StringDecoder

object AdTracker {
    fun hasDebuggableFlag(context: Context): Boolean {
        val command = StringDecoder.decode(byteArrayOf(), 46)
        val adbOutput = runCommand(command)
        // A null result, which runCommand returns after any exception, gives false without
        // consulting the flag.
        if (adbOutput == null) return false
        if (adbOutput == Decrypter.decrypt2(byteArrayOf(), 249)) {
            return true
        } else {
            // Bit value 2 is ApplicationInfo.FLAG_DEBUGGABLE, set when the manifest marks the app
            // debuggable.
            val debuggable = (context.applicationInfo.flags and 2) != 0
            DetectionLogger.log(Decrypter.decrypt2(byteArrayOf(), 77) + debuggable)
            return debuggable
        }
    }

    fun runCommand(command: String): String? {
        try {
            val args = arrayOf<String>()
            return CommandRunner.execute(args)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun isDebuggable(context: Context): Boolean {
        return hasDebuggableFlag(context)
    }
}
