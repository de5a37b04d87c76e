package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.WindowManager
import app.util.codec.StringDecoder

/**
 * Base notch detector. The default implementation reports no notch.
 */
open class NotchChecker {

    /**
     * Determines whether the device has a notch.
     * Subclasses override this to provide platform-specific checks.
     *
     * @param context  any [Context] (typically an [Activity])
     * @return `true` if a notch is detected
     */
    open fun hasNotch(context: Context): Boolean = false

    /**
     * Returns the rectangle occupied by the notch, sized by a framework
     * dimension resource and placed according to the current rotation.
     *
     * @param context  [Context] used to look up the dimension resource
     * @return safe-area [Rect] reserved for the notch area
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getNotchRect(context: Context): Rect {
        val res = context.resources
        val offset = res.getIdentifier(
            StringDecoder.decrypt(byteArrayOf(), 253),
            StringDecoder.decrypt(byteArrayOf(), 44),
            StringDecoder.decrypt(byteArrayOf(), 137)
        )
        val height = if (offset > 0) res.getDimensionPixelOffset(offset) else 0
        return getRotationInsets(context, height)
    }

    /**
     * Maps the device [Surface.ROTATION_*] value to an [Rect] inset so the
     * notch region is correctly placed at the top, left, or right edge.
     *
     * @param context  [Context] used to obtain the [WindowManager]
     * @param cutTop   notch height in pixels
     * @return rotation-adjusted [Rect]
     */
    fun getRotationInsets(context: Context, cutTop: Int): Rect {
        val wm = context.getSystemService(StringDecoder.decrypt(byteArrayOf(), 164))
            as WindowManager
        return when (wm.defaultDisplay.rotation) {
            android.view.Surface.ROTATION_0   -> Rect(0, cutTop, 0, 0)
            android.view.Surface.ROTATION_90  -> Rect(cutTop, 0, 0, 0)
            android.view.Surface.ROTATION_180 -> Rect(0, 0, 0, 0)
            android.view.Surface.ROTATION_270 -> Rect(0, 0, cutTop, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }
}
