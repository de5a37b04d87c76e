/*
 * Looks for root traces on the file system and through shell commands: isRooted combines a
 * directory scan, two command checks and a search over a list of fixed paths. The
 * non-short-circuit or means every check runs and logs, even after an earlier one has matched.
 */
package app.sdk.env

import app.assets.LogUtil
import app.util.codec.Decrypter
import app.util.codec.StringDecoder
import java.io.File

object SystemFileChecker {
    fun checkFileSystem(): Boolean {
        return hasSuspiciousDirEntry() or hasSuCommand()
    }

    fun isRooted(): Boolean {
        return checkFileSystem() or hasExistingSuPath() or hasMagiskCommand()
    }

    fun logMessage(message: String) {
        LogUtil.logDebugMessage(StringDecoder.decode(byteArrayOf(), 50), message)
    }

    fun hasSuspiciousDirEntry(): Boolean {
        val dirPath = StringDecoder.decode(byteArrayOf(), 193)
        val dir = File(dirPath)
        if (dir.exists() and dir.isDirectory) {
            // listFiles returns null when the directory cannot be read, and then the scan finds
            // nothing.
            dir.listFiles()?.forEach { file ->
                if (file.name.contains(Decrypter.decrypt2(byteArrayOf(), 17))) {
                    logMessage(StringDecoder.decode(byteArrayOf(), 66) + file.path)
                    return true
                }
            }
        }
        return false
    }

    fun hasExistingSuPath(): Boolean {
        val paths = getSuPaths()
        for (path in paths) {
            val file = File(path)
            // The first existing path is logged and ends the search; an empty list gives false.
            if (file.exists()) {
                logMessage(Decrypter.decrypt2(byteArrayOf(), 144) + path)
                return true
            }
        }
        return false
    }

    fun getSuPaths(): List<String> {
        return arrayListOf()
    }

    fun hasSuCommand(): Boolean {
        val result = CommandRunner.run(Decrypter.decrypt2(byteArrayOf(), 232))
        logMessage(StringDecoder.decode(byteArrayOf(), 121) + result)
        // Any non-empty output, whatever it says, counts as detection.
        return result.isNotEmpty()
    }

    fun hasMagiskCommand(): Boolean {
        val result = CommandRunner.run(Decrypter.decrypt2(byteArrayOf(), 241))
        logMessage(Decrypter.decrypt2(byteArrayOf(), 32) + result)
        return result.isNotEmpty()
    }
}
