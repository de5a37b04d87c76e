/*
 * Runs an external process, reads its whole error stream first and fails on any text there,
 * otherwise returns its full standard output as UTF-8; both streams are logged at debug level
 * behind decoded prefixes.
 */
package app.sdk.env

import app.assets.LogUtil
import app.util.codec.Decrypter
import app.util.codec.StringDecoder
import java.io.IOException
import kotlin.io.readText
import kotlin.text.Charsets

object CommandRunner {

    /**
     * Its message is the complete stderr text of the failed process.
     */
    class CommandException(s: String) : Exception(s)

    // Runs the command; any output on stderr is treated as a failure.
    @Throws(CommandException::class, IOException::class)
    fun execute(ss: Array<String>): String {
        val exec = Runtime.getRuntime().exec(ss)
        val errorBuf = exec.errorStream.bufferedReader(Charsets.UTF_8).readText()
        val replaceAfter = Decrypter.decrypt2(byteArrayOf(), 202)
        val includeDelimiter = errorBuf
        val errStr = replaceAfter + includeDelimiter
        LogUtil.logDebug(StringDecoder.decode(byteArrayOf(), 54), errStr)
        /**
         * Even one character on stderr, such as a warning, fails the call, and stdout is then
         * never read.
         */
        if (errorBuf.length > 0) {
            throw CommandException(errorBuf)
        }
        val retStr = exec.inputStream.bufferedReader(Charsets.UTF_8).readText()
        val retStrFull = StringDecoder.decode(byteArrayOf(), 214) + retStr
        LogUtil.logDebugMessage(Decrypter.decrypt2(byteArrayOf(), 134), retStrFull)
        return retStr
    }

    @Throws(CommandException::class, IOException::class)
    fun run(s: String): String {
        return execute(arrayOf())
    }
}
