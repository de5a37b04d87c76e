/*
 * Keeps one shared instance that collects the device's OAID, VAID and an OAID status code, and
 * reports whether the OAID lookup is supported. init stores a context, and update then picks a
 * path from the manufacturer. On matching devices, initVivo reads every value at once through
 * IdentifierManager, using the stored context. On other devices, update registers a proxy listener
 * with MdidSdkHelper and then asks DeviceID, and both callbacks write into the same fields. The
 * getters return whatever was last written, so they can return null or stale values until a
 * callback has run.
 */
package com.vivo.mobilead.id.union;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.id.third.DeviceID;
import com.vivo.mobilead.id.third.IGetter;
import com.vivo.mobilead.id.vivo.IdentifierManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class IdUtil {


    /**
     * volatile, so the double-checked locking in from() cannot hand out a partly built instance.
     */
    private static volatile IdUtil instance = null;
    private String vaid;
    private String oaid;
    /**
     * Stays -1 until initVivo runs, then becomes 1, 0 or 2; the non-matching path never changes
     * it.
     */
    private int oaidStatus = -1;
    private Context context;
    /**
     * Set by initVivo or by the iGetter callbacks; false until one of them runs.
     */
    private boolean isSupport = false;

    private IdUtil() {
    }

    /**
     * The first check skips the lock once the instance exists; the second check, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static IdUtil from() {
        if (null == instance) {
            synchronized (IdUtil.class) {
                if (null == instance) {
                    instance = new IdUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Callback given to DeviceID.getOAID. On error it only clears the flag, so an OAID already
     * stored by the MDID listener is kept.
     */
    private IGetter iGetter = new IGetter() {
        @Override
        public void onOAIDGetComplete(String oaid) {
            isSupport = true;
            IdUtil.this.oaid = oaid;
        }

        @Override
        public void onOAIDGetError(Exception error) {
            isSupport = false;
        }

    };

    /**
     * Uses the context field set by init, not update's argument, so init must succeed before
     * update on matching devices.
     */
    private void initVivo() {
        isSupport = IdentifierManager.isSupported(context);
        oaid = IdentifierManager.getOAID(context);
        vaid = IdentifierManager.getVAID(context);
        oaidStatus = updateOaidStatus(context);
    }


    /**
     * A null or empty manufacturer gives false; otherwise the lowercased name must contain the
     * first decoded string or start with the second.
     */
    private static boolean isVivoPhone() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        } else if (manufacturer.toLowerCase().contains(StringDecoder.decrypt2(new byte[]{}, 105)) ||
                manufacturer.toLowerCase().startsWith(StringDecoder.decrypt2(new byte[]{}, 113))) {
            return true;
        }
        return false;
    }

    // Maps the reported status to 1 or 0; anything else, or a failure, gives 2
    private int updateOaidStatus(Context context) {
        try {
            String oaidstatus = IdentifierManager.getOAIDStatus(context);
            if (StringDecoder.decrypt2(new byte[]{}, 66).equals(oaidstatus)) {
                return 1;
            } else if (Decrypter.decrypt2(new byte[]{}, 76).equals(oaidstatus)) {
                return 0;
            }
        } catch (Exception e) {
            // An exception while reading the status is treated the same as an unrecognised value.
            return 2;
        }
        return 2;
    }

    public String getOaid() {
        return oaid;
    }

    public int getOaidStatus() {
        return oaidStatus;
    }

    public String getVaid() {
        return vaid;
    }

    /**
     * A null context, or one with no application context, is ignored and the earlier context
     * stays; otherwise the given context itself is stored.
     */
    public void init(Context context) {
        if (null == context || null == context.getApplicationContext()) {
            return;
        }
        this.context = context;
    }

    public boolean isSupport() {
        return isSupport;
    }


    /**
     * Every exception is swallowed, so a failed lookup just leaves the previous values in place.
     */
    public void update(Context context) {
        try {
            if (isVivoPhone()) {
                initVivo();

            } else {

                // If any Class.forName fails, the Throwable is caught and logged, MDID
                // registration is skipped, and the DeviceID lookup below still runs.
                try {
                    // Throws when a required class is missing
                    Class.forName(Decrypter.decrypt2(new byte[]{}, 98));
                    Class.forName(StringDecoder.decrypt2(new byte[]{}, 249));
                    Class.forName(Decrypter.decrypt2(new byte[]{}, 72));

                    // A dynamic proxy implements the listener, so invoke can accept the callback
                    // with either one or two arguments.
                    MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(),
                            new Class[]{IIdentifierListener.class}, new InvocationHandler() {

                                // Arguments that are not an IdSupplier are ignored; if getVAID
                                // throws, the OAID read just before it is still kept.
                                private void getData(Object ids) {
                                    if (ids instanceof IdSupplier) {
                                        IdSupplier idSupplier = (IdSupplier) ids;
                                        try {
                                            oaid = idSupplier.getOAID();
                                            vaid = idSupplier.getVAID();
                                        } catch (Throwable e) {

                                        }
                                    }
                                }

                                @Override
                                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                    if (null != args) {
                                        // The supplier is the last argument of the callback
                                        if (args.length == 1) {
                                            getData(args[0]);
                                        } else if (args.length == 2) {
                                            getData(args[1]);
                                        }
                                    }
                                    // Returning null matches the listener's void callback.
                                    return null;
                                }
                            }));
                } catch (Throwable e) {

                    app.log.LogUtil.e(StringDecoder.decrypt2(new byte[]{}, 181), StringDecoder.decrypt2(new byte[]{}, 62));
                }
                // Runs whether or not MDID registration succeeded; both callbacks write oaid, so
                // whichever arrives last wins.
                DeviceID.getOAID(context, iGetter);
            }
        } catch (Exception e) {
        }
    }

}
