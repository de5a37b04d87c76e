package com.vivo.unionsdk.init.queue;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.vivo.unionsdk.client2.SdkInitializer;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

/**
 * A recorded method call that is replayed on the SDK client once it is available.
 */
public class InvokeTask {
    private Method method;
    private Object[] args;

    public InvokeTask(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invokeOn(Object initializer) {
        try {
            method.invoke(initializer, args);
            LOG.d(Decrypter.decrypt2(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 45) + method.getName());
        } catch (Throwable e) {
            LOG.d(Decrypter.decrypt2(new byte[]{}, 79), Decrypter.decrypt2(new byte[]{}, 203) + method.getName());
            // one method is excluded from crash reporting
            if (!StringDecoder.decode(new byte[]{}, 138).equals(method.getName())) {
                SdkInitializer.getInstance().getProxyClient().onCrash(e);
            }
        }
    }
}
