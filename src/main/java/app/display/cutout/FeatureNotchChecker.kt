package app.display.cutout

import android.content.Context
import app.util.codec.Decrypter

/**
 * Notch detector that queries [android.content.pm.PackageManager]
 * for a system feature.
 */
class FeatureNotchChecker : NotchChecker() {

    override fun hasNotch(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(Decrypter.decrypt2(byteArrayOf(), 241))
    }
}
