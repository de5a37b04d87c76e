/*
 * Shows and updates one download-progress notification through a lazily created singleton. init
 * must be called with a Context first, because showNotification returns early while the system
 * NotificationManager or the Context is null. On Android O and later the first call registers a
 * notification channel with lights, vibration and sound turned off. Every call reuses one
 * Notification.Builder, refreshes the large icon, title and progress bar, and reposts under a
 * fixed id, so each post replaces the previous one until cancel removes it.
 */
package com.vivo.mobilead.download;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.AssetsTool;
import com.yh.xszc.vivo.R;

public class AdNotificaitonManager {


    private static final String NOTIFICATION_COMMON_CHANNEL_ID = null;
    private static final String NOTIFICATION_SUSPEND_CHANNEL_ID = null;

    private static volatile AdNotificaitonManager mInstance;
    private NotificationManager mNotificationManager;
    private Notification.Builder mBuilder;
    private Context mContext;

    /**
     * The same id is used by notify and cancel, so only one notification from this class is shown
     * at a time.
     */
    private final static int NOTIFICATION_ID = 11;

    private String mIconUrl;
    private NotificationChannel mNotificationChannel;

    private Bitmap mBitmap;

    private AdNotificaitonManager() {
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the lock keeps two threads from each creating one.
     */
    public static AdNotificaitonManager from() {
        if (mInstance == null) {
            synchronized (AdNotificaitonManager.class) {
                if (mInstance == null) {
                    mInstance = new AdNotificaitonManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Does nothing if init was never called.
     */
    public void cancel() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Stores the manager and Context that showNotification needs.
     */
    public void init(Context c) {
        mNotificationManager = (NotificationManager) c.getSystemService(Decrypter.decrypt(new byte[]{}, 134));
        mContext = c;
    }

    /**
     * The bar's maximum is 100, so progress is read as a percentage and cut to an int: 42.7 shows
     * as 42.
     */
    public void showNotification(float progress, String url) {
        if (mNotificationManager == null || mContext == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel is created only once per instance and then kept in the field.
            if (mNotificationChannel == null) {
                mNotificationChannel = new NotificationChannel(Decrypter.decrypt(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 132),
                        NotificationManager.IMPORTANCE_DEFAULT);
                String description = StringDecoder.decode(new byte[]{}, 18);
                mNotificationChannel.setDescription(description);
                mNotificationChannel.enableLights(false);
                mNotificationChannel.enableVibration(false);
                mNotificationChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }
        }
        // The builder is built once and reused, so later calls only change its icon, title and
        // progress.
        if (mBuilder == null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                mBuilder = new Notification.Builder(mContext, Decrypter.decrypt(new byte[]{}, 102));
            } else {
                mBuilder = new Notification.Builder(mContext);
            }
            mBuilder.setAutoCancel(false).setOngoing(false)
                    .setSmallIcon(R.drawable.vivo_module_ad_download).setPriority(Notification.PRIORITY_DEFAULT);
        }

        // Reload the large icon only when a new icon URL is given
        if (!TextUtils.isEmpty(url) && !url.equals(mIconUrl)) {
            mIconUrl = url;
            mBitmap = MaterialHelper.from().getBitmap(mIconUrl);
        }
        // The large icon is set only in this branch, after trying the cached URL and then a bitmap
        // from the app's assets.
        if (mBitmap == null) {
            mBitmap = MaterialHelper.from().getBitmap(mIconUrl);
            if(mBitmap == null) {
                mBitmap = AssetsTool.getBitmap(mContext,Decrypter.decrypt(new byte[]{}, 237));
            }
            mBuilder.setLargeIcon(mBitmap);
        }


        if (mBuilder != null && mNotificationManager != null) {
            mBuilder.setContentTitle(StringDecoder.decode(new byte[]{}, 122) + (int) progress + Decrypter.decrypt(new byte[]{}, 214));
            mBuilder.setProgress(100, (int) progress, false);
            // Posting again with the same id replaces the shown notification instead of adding
            // another.
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }


}
