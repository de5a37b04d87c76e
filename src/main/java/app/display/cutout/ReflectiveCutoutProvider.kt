/*
 * Detects a display notch and measures its height by loading a class whose name is decoded at
 * runtime and calling its static methods by reflection. hasNotch just delegates to
 * reflectNotchCheck, while getNotchRect calls a presence method and a size method and passes the
 * height to getRotationInsets. Missing classes or methods are logged and give false or a height of
 * zero.
 */
package app.display.cutout

import android.content.Context
import android.graphics.Rect
import app.util.codec.Decrypter
import app.util.codec.StringDecoder
import java.lang.reflect.InvocationTargetException

class ReflectiveCutoutProvider:NotchChecker() {

    /**
     * 利用反射方式检测是否有劉海
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasNotch(context: Context): Boolean{
        return reflectNotchCheck(context)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun reflectNotchCheck(context: Context): Boolean {
        var mFindNotch = false

        try {
            val classLoader: ClassLoader = context.classLoader
            val cls = classLoader.loadClass(Decrypter.decode(byteArrayOf(), 14))
            val spContains = cls.getMethod(StringDecoder.decode(byteArrayOf(), 50))
            // Passing the Class object as receiver works because reflection ignores it for a
            // static method. IllegalAccessException and InvocationTargetException are not caught
            // here and reach the caller.
            mFindNotch = spContains.invoke(cls) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return mFindNotch
    }

    override fun getNotchRect(context: Context): Rect {
        var statusBarHeight = 0
        try {
            val classLoader: ClassLoader = context.classLoader
            val cls = classLoader.loadClass(StringDecoder.decode(byteArrayOf(), 223))
            val spContains = cls.getMethod(StringDecoder.decode(byteArrayOf(), 231))
            val mFindNotch = spContains.invoke(cls) as Boolean
            val spGet = cls.getMethod(StringDecoder.decode(byteArrayOf(), 89))
            // The size method is called even when no notch is reported. Any exception, including a
            // failed cast or an array shorter than two, leaves the height at 0.
            val `object` = spGet.invoke(cls) as IntArray
            // 数组第二项为刘海高度
            if (mFindNotch) {
                statusBarHeight = `object`[1].toString().toInt()
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Unlike ResourceCutoutProvider, a zero height still goes to getRotationInsets instead of
        // to the superclass.
        return getRotationInsets(
            context,
            statusBarHeight
        )
    }
}
