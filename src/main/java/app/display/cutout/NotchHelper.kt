package app.display.cutout

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.util.codec.Decrypter
import app.util.codec.StringDecoder
import java.util.Locale

/**
 * Static facade that detects a display notch and computes cutout-aware safe-area insets
 * for the current [Activity].
 */
object NotchHelper {

    /** Returns true if the device has a notch / punch-hole cutout (API-version aware). */
    @JvmStatic
    fun hasNotch(activity: Activity): Boolean = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
            getDisplayCutout(activity) != null
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
            getChecker().hasNotch(activity)
        else -> false
    }

    /**
     * Computes safe-area insets for [activity] by subtracting any cutout or notch
     * insets from the visible display frame.
     *
     * @return a [Rect] describing the drawable safe area
     */
    @JvmStatic
    fun getSafeInsets(activity: Activity): Rect {
        val safe = getVisibleFrame(activity)
        val extra = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
                getCutoutInsets(activity)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                getNotchInsets(activity)
            else -> Rect(0, 0, 0, 0)
        }
        safe.left += extra.left
        safe.top += extra.top
        safe.right -= extra.right
        safe.bottom -= extra.bottom
        return safe
    }

    /**
     * Selects the correct [NotchChecker] implementation based on the OEM brand string,
     * falling back to the generic [NotchChecker].
     */
    @androidx.annotation.RequiresApi(Build.VERSION_CODES.O)
    fun getChecker(): NotchChecker {
        val brand = getBrand().uppercase(Locale.ROOT)
        // Brand is matched by hash code first, then by value
        return when (brand.hashCode()) {
            -1706170181 ->
                if (brand == StringDecoder.decrypt(byteArrayOf(), 117)) ReflectiveCutoutProvider() else NotchChecker()
            2432928 ->
                if (brand == Decrypter.decrypt2(byteArrayOf(), 36)) FeatureNotchChecker() else NotchChecker()
            2634924 ->
                if (brand == Decrypter.decrypt2(byteArrayOf(), 7)) ReflectiveNotchChecker() else NotchChecker()
            2141820391 ->
                if (brand == Decrypter.decrypt2(byteArrayOf(), 247)) ResourceCutoutProvider() else NotchChecker()
            else -> NotchChecker()
        }
    }

    /**
     * Returns the notch insets rectangle via the active [NotchChecker] (API 26+).
     */
    @androidx.annotation.RequiresApi(Build.VERSION_CODES.O)
    fun getNotchInsets(activity: Activity): Rect {
        val checker = getChecker()
        return if (checker.hasNotch(activity)) {
            checker.getNotchRect(activity)
        } else {
            Rect()
        }
    }

    /**
     * Returns the [DisplayCutout] of the window's root insets (API 28+).
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        return activity.window.decorView.rootWindowInsets?.displayCutout
    }

    /** Returns the OEM brand string via [Build.BRAND]. */
    fun getBrand(): String = Build.BRAND

    /** Returns the currently visible display frame of [activity]. */
    fun getVisibleFrame(activity: Activity): Rect {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect
    }

    /**
     * Builds a [Rect] describing the safe-area insets from [getDisplayCutout] (API 28+).
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutInsets(activity: Activity): Rect {
        val cutout = getDisplayCutout(activity)
            ?: return Rect(0, 0, 0, 0)
        return Rect(
            cutout.safeInsetLeft,
            cutout.safeInsetTop,
            cutout.safeInsetRight,
            cutout.safeInsetBottom
        )
    }
}
