/*
 * Groups environment checks, each delegating to a helper object and returning its Boolean
 * unchanged. Four checks log a decoded message for either outcome through DetectionLogger, while
 * hasTestKeysBuild and hasSuspiciousDeviceAdmin log only on a hit. The checks share no state and
 * can be called in any order.
 */
package app.sdk.env

import android.app.admin.DevicePolicyManager
import android.content.Context
import app.util.codec.Decrypter
import app.util.codec.StringDecoder

object RootDetector {
    fun isDebuggerDetected(context: Context): Boolean {
        return AdTracker.isDebuggable(context)
    }

    fun runAllChecks(): Boolean {
        val isRooted = SystemFileChecker.isRooted()
        DetectionLogger.log(if (isRooted) Decrypter.decrypt2(byteArrayOf(), 129) else Decrypter.decrypt2(byteArrayOf(), 21))
        return isRooted
    }

    fun hasTestKeysBuild(context: Context): Boolean {
        // The tags are read only when the first queried column equals the expected value; a null
        // or different value gives false.
        if (DeviceChecker.queryStringColumn(context, Decrypter.decrypt2(byteArrayOf(), 138)) == StringDecoder.decode(byteArrayOf(), 161)) {
            val tags = DeviceChecker.queryStringColumn(context, StringDecoder.decode(byteArrayOf(), 250))
            // Matches if the tags contain any of three decoded markers; null tags count as no
            // match.
            if (tags != null && (tags.contains(StringDecoder.decode(byteArrayOf(), 75)) || tags.contains(Decrypter.decrypt2(byteArrayOf(), 106)) || tags.contains(StringDecoder.decode(byteArrayOf(), 93)))) {
                DetectionLogger.log(Decrypter.decrypt2(byteArrayOf(), 156))
                return true
            }
        }
        return false
    }

    fun hasSuspiciousDeviceAdmin(context: Context): Boolean {
        val dpm = context.getSystemService(StringDecoder.decode(byteArrayOf(), 106)) as? DevicePolicyManager
        // A missing service, a null admin list or an empty one leaves activeAdmins null, so the
        // loop is skipped and false is returned.
        val activeAdmins = dpm?.activeAdmins?.takeIf { it.isNotEmpty() }
        activeAdmins?.forEach { admin ->
            val packageName = admin.packageName
            // The first active admin whose package name contains the decoded substring returns
            // true at once.
            if (packageName.contains(StringDecoder.decode(byteArrayOf(), 191))) {
                DetectionLogger.log(StringDecoder.decode(byteArrayOf(), 54))
                return true
            }
        }
        return false
    }

    fun hasSuBinary(): Boolean {
        val hasSu = SystemCheck.isDetected()
        DetectionLogger.log(if (hasSu) StringDecoder.decode(byteArrayOf(), 255) else Decrypter.decrypt2(byteArrayOf(), 227))
        return hasSu
    }

    fun hasHookFramework(): Boolean {
        val isPresent = ClassProbe.isPresent()
        DetectionLogger.log(if (isPresent) Decrypter.decrypt2(byteArrayOf(), 57) else StringDecoder.decode(byteArrayOf(), 117))
        return isPresent
    }

    fun hasNativeRootTraces(): Boolean {
        // The result is whatever DeviceChecker.isEmulatorBuild reports.
        val isEmulator = DeviceChecker.isEmulatorBuild()
        DetectionLogger.log(if (isEmulator) StringDecoder.decode(byteArrayOf(), 149) else Decrypter.decrypt2(byteArrayOf(), 136))
        return isEmulator
    }
}
