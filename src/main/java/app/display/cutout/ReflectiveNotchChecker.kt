package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import app.util.codec.Decrypter
import app.util.codec.StringDecoder

/**
 * Notch detector that queries hidden framework feature flags via reflection.
 */
class ReflectiveNotchChecker : NotchChecker() {

    /**
     * Tests two cutout flags by reflection and performs
     * a non-short-circuit OR over the results (0x20 and 0x8).
     */
    override fun hasNotch(context: Context): Boolean {
        return checkFlag(0x20) or checkFlag(0x8)
    }

    /**
     * Invokes a hidden static framework method via reflection.
     *
     * @param flags  bit flags to check
     * @return `true` if the flag is supported
     */
    @SuppressLint("PrivateApi")
    fun checkFlag(flags: Int): Boolean {
        try {
            val clazz = Class.forName(StringDecoder.decrypt(byteArrayOf(), 171))
            val method = clazz.getMethod(
                Decrypter.decrypt2(byteArrayOf(), 169), Int::class.javaPrimitiveType
            )
            return method.invoke(clazz, flags) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }
}
