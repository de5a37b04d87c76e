package app.sdk.env

import app.assets.Logger
import app.util.codec.Decrypter

object DetectionLogger {
    fun log(message: String) {
        Logger.logDebugMessage(Decrypter.decrypt2(byteArrayOf(), 6), message)
    }
}
