/*
 * With no PATH it answers false; otherwise it checks each listed directory for a regular file
 * named su.
 */
package app.sdk.env

import java.io.File

/** Looks for an su binary on the executable path. */
object SystemCheck {

    fun isDetected(): Boolean {
        val path = System.getenv("PATH") ?: return false
        return path.split(File.pathSeparator).any { File(it, "su").isFile }
    }
}
