/*
 * Fetches device identifiers by passing each request to a background HandlerThread, which queries
 * a content provider through ProviderReader while the calling thread blocks on a shared lock for
 * up to 2000 ms. getInstance must run first: it creates the singleton, starts the worker, builds
 * the reader and reads a system property to set the supported flag. The worker stores its answer
 * in pendingOuid and notifies the lock. request then copies that answer into the cached ouid for
 * type 0 and clears it for types 1, 2 and 4. After the first OUID lookup, getOuid registers a
 * content observer.
 */
package ids.internal;

import static app.util.codec.Decrypter.decrypt2;
import static app.util.codec.StringDecoder.decode;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;

public class IdManager {
    public static volatile IdManager instance;
    public static String ouid;
    public static Context appContext;
    /**
     * Handoff slot the worker writes and request reads once the wait on lock ends.
     */
    public static String pendingOuid;
    /**
     * Its being null, not instance, is what triggers starting the worker, building the reader and
     * the support check in getInstance.
     */
    public static volatile ProviderReader reader = null;
    public static IdObserver idObserver, ouidObserver, oaidObserver;
    public static boolean supported = false;
    public static Handler handler;
    public static HandlerThread workerThread;
    /**
     * Monitor that request waits on and the worker's handler notifies.
     */
    public static Object lock = new Object();

    static {
        decrypt2(new byte[]{}, 175);
        decrypt2(new byte[]{}, 193);
        decode(new byte[]{}, 173);
        decrypt2(new byte[]{}, 143);
        decrypt2(new byte[]{}, 114);
        decrypt2(new byte[]{}, 125);
        decrypt2(new byte[]{}, 180);
        decrypt2(new byte[]{}, 122);
    }

    public static ProviderReader getReader() {
        return reader;
    }

    public static IdManager getInstance(Context context) {
        if(instance == null) {
            synchronized (IdManager.class) {
                appContext = context.getApplicationContext();
                instance = new IdManager();
            }
        }
        // This check is separate from the instance check, so setup runs the first time reader is
        // null even when instance already exists.
        if (reader == null) {
            synchronized (IdManager.class) {
                appContext = context.getApplicationContext();
                startWorker();//开始工作线程
                reader = new ProviderReader(appContext);
                checkSupported();
            }
        }
        return instance;
    }

    public static void startWorker() {
        workerThread = new HandlerThread(decode(new byte[]{}, 108));
        workerThread.start();
        //工作线程的Handler负责根据消息查询id
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 11 is the only message code sendRequest posts; anything else is just logged.
                if(msg.what == 11) {
                    int type = msg.getData().getInt(decode(new byte[]{}, 233));
                    String backArea = msg.getData().getString(decrypt2(new byte[]{}, 131));
                    // The provider query runs here on the worker thread, and its result is stored
                    // before the waiter is woken.
                    setPendingOuid(getReader().queryId(type, backArea));
                    /** 通过wait/notify机制来唤醒等待的调用线程 */
                    synchronized (getLock()) {
                        getLock().notify();
                    }
                }else{
                    Log.e(decrypt2(new byte[]{}, 26), decrypt2(new byte[]{}, 124));
                }
            }
        };
    }

    /**
     * Type 0 watches its URI and all descendants. Types 1 and 2 append backArea and watch only
     * that exact URI. Other types register nothing.
     */
    public static void registerObserver(Context context, int type, String backArea) {
        switch(type) {
            case 0:
                idObserver = new IdObserver(instance, 0, null);
                context.getContentResolver().registerContentObserver(Uri.parse(
                                decode(new byte[]{}, 20)),
                        true,
                        idObserver);
                break;
            case 1:
                oaidObserver = new IdObserver(instance, 1, backArea);
                context.getContentResolver().registerContentObserver(Uri.parse(
                                decrypt2(new byte[]{}, 105)+backArea),
                        false,
                        oaidObserver);
                break;
            case 2:
                ouidObserver = new IdObserver(instance, 2, backArea);
                context.getContentResolver().registerContentObserver(Uri.parse(
                                decrypt2(new byte[]{}, 48)+backArea),
                        false,
                        ouidObserver);
                break;
        }
    }

    /**
     * 根据系统属性判断设备是否支持
     */
    public static void checkSupported() {
        // supported becomes true only when the property value equals the expected string; a
        // reflection failure returns the default instead.
        supported = decrypt2(new byte[]{}, 118)
                .equals(readSystemProperty(
                        decrypt2(new byte[]{}, 193),
                        decode(new byte[]{}, 127)));
    }
    public boolean isSupported() {return supported;}
    public static Object getLock() {return lock;}
    /**
     * Looks up a static get(String, String) by reflection and invokes it. defaultValue is returned
     * only when that throws; on success the invoked method receives its own separate fallback
     * argument.
     */
    public static String readSystemProperty(String propertyKey, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName(decode(new byte[]{}, 231));
            Method get = c.getMethod(decode(new byte[]{}, 227), String.class, String.class);
            value = (String) (get.invoke(c, propertyKey, decrypt2(new byte[]{}, 248)));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignore) {
        }
        return value;
    }

    public void request(int type, String backAreaStr) {
        synchronized (lock) {
            // Sending while already holding lock is what makes the later wait safe against an
            // early reply.
            sendRequest(type, backAreaStr);//向工作线程发起消息请求
            long startWaitTime = SystemClock.uptimeMillis();//记录调用等待的开始时间
            try {
                // wait releases lock so the worker's notify block can enter; it returns on notify
                // or after 2000 ms.
                lock.wait(2000L);//等待
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            /** 如果返回后到达的时间仍未超时 */
            if ((SystemClock.uptimeMillis() - startWaitTime) < 2000L) {
                switch (type) {
                    case 0: {
                        // This may store null when the provider returned no row or no cursor.
                        ouid = pendingOuid;
                        pendingOuid = null;
                        break;
                    }
                    case 1: {
                        if (pendingOuid != null) {
                            pendingOuid = null;
                        } else {
                            Log.e(decrypt2(new byte[]{}, 56), decode(new byte[]{}, 100));
                        }
                        break;
                    }
                    case 2: {
                        if (pendingOuid != null) {
                            pendingOuid = null;
                        } else {
                            Log.e(decode(new byte[]{}, 132), decrypt2(new byte[]{}, 176));
                        }
                        pendingOuid = null;
                        break;
                    }
                    case 4: {
                        pendingOuid = null;
                        break;
                    }
                }
            } else {
                // 等待超时
                Log.d(decrypt2(new byte[]{}, 9), decode(new byte[]{}, 8));
            }
        }
    }

    public final void sendRequest(int type, String backArea) {
        Message message = handler.obtainMessage();
        message.what = 11;//给该消息分配消息标识符类型
        Bundle bundle = new Bundle();
        bundle.putInt(decrypt2(new byte[]{}, 155), type);
        //类型1和2需要附带backArea
        if(type == 1 || type == 2) {
            bundle.putString(decode(new byte[]{}, 166), backArea);
        }
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public static String setPendingOuid(String ouid) {
        pendingOuid = ouid;
        return ouid;
    }

    /**
     * Returns null when unsupported and the cached value once set. Otherwise it blocks in request,
     * which leaves ouid null on a timeout, so a later call queries again.
     */
    public String getOuid() {
        if (!isSupported()) {
            return null;
        }
        if (ouid != null) {
            return ouid;
        }
        request(0, null);
        if (idObserver == null) {
            registerObserver(appContext, 0, null);
        }
        return ouid;
    }
}
