/*
 * Loads classes from a dex path and can route some of them to a second class loader set through
 * setTempClassLoader. When that loader is set, names starting with a decoded prefix skip normal
 * lookup entirely. Any other name that normal delegation fails to load is retried there. Without
 * that loader, the failure surfaces as ClassNotFoundException.
 */
package com.vivo.unionsdk.client2;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {
    private ClassLoader mTempClassLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setTempClassLoader(ClassLoader tempClassLoader) {
        mTempClassLoader = tempClassLoader;
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (mTempClassLoader != null && !TextUtils.isEmpty(name) && name.startsWith(StringDecoder.decode(new byte[]{}, 191))) {
            return mTempClassLoader.loadClass(name);
        }
        try {
            return super.loadClass(name, resolve);
        } catch (Throwable e) {
            LOG.d(Decrypter.decrypt2(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 128) + name);
            // 没有备用加载器时按类未找到处理
            if (mTempClassLoader == null) {
                throw new ClassNotFoundException(name, e);
            }
            // The fallback uses the one-argument loadClass, so the resolve flag is not passed on.
            return mTempClassLoader.loadClass(name);
        }
    }
}
