/*
 * Reads the notch state through a static method on the class named by PROVIDER_CLASS_NAME, which
 * takes two strings. The height comes from a dimension resource found by a decoded name. hasNotch
 * compares the returned text with a decoded constant. getNotchRect uses the resource height, or
 * falls back to the superclass when that height is zero.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.util.codec.Decrypter
import app.util.codec.StringDecoder

class ResourceCutoutProvider : NotchChecker() {
    @JvmField
    val PROVIDER_CLASS_NAME = Decrypter.decode(byteArrayOf(),139)
    override fun hasNotch(context: Context): Boolean {
        // On any reflection failure the decoded default comes back, so the result then depends
        // only on whether that default equals the expected text.
        return invokeStaticStringMethod(Decrypter.decode(byteArrayOf(),165), StringDecoder.decode(byteArrayOf(),165)) == Decrypter.decode(byteArrayOf(),106)
    }

    /**
     * 通过反射调用静态方法(参数为两个字符串)，失败时返回默认值
     */
    @SuppressLint("PrivateApi")
    fun invokeStaticStringMethod(methodName: String, defaultValue: String): String {
        try {
            // The inner catch logs any Exception, including a failed cast of a null or non-String
            // result, and returns the default. The outer catch returns the default for Errors,
            // without logging.
            return try {
                val clazz = Class.forName(PROVIDER_CLASS_NAME)
                val method = clazz.getMethod(StringDecoder.decode(byteArrayOf(),72), String::class.java, String::class.java)
                val result = method.invoke(clazz, methodName, defaultValue)
                result as String
            } catch (e: Exception) {
                e.printStackTrace()
                defaultValue
            }
        } catch (throwable: Throwable) {
            // 捕获到异常，返回默认值
            return defaultValue
        }
    }

    override fun getNotchRect(context: Context): Rect {
        val resourceId = context.resources.getIdentifier(
            Decrypter.decode(byteArrayOf(),122),
            Decrypter.decode(byteArrayOf(),176),
            StringDecoder.decode(byteArrayOf(),243)
        )
        var statusBarHeight = 0
        // getIdentifier returns 0 when no resource matches, so only a positive id is read.
        statusBarHeight = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
        // A zero height, from a missing or zero-sized resource, sends the work to NotchChecker's
        // own getNotchRect.
        return if (statusBarHeight == 0) {
            super.getNotchRect(context)
        } else {
            getRotationInsets(
                context,
                statusBarHeight
            )
        }
    }
}
