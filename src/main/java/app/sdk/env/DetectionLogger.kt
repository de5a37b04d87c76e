/*
 * Forwards detection messages to LogUtil's debug log under one fixed decoded tag.
 */
package app.sdk.env

import app.assets.LogUtil
import app.util.codec.Decrypter

object DetectionLogger {
    fun log(message: String) {
        LogUtil.logDebugMessage(Decrypter.decrypt2(byteArrayOf(), 6), message)
    }
}
