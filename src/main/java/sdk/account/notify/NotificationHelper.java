/*
 * Shows, updates and cancels status-bar notifications that are keyed by a string, turning each key
 * into an integer id through hashBytes. showNotification picks a plain or custom-layout builder,
 * records the key's id in notificationIds and posts the notification. updateProgress and
 * showFinished then change the shared builder field, and remoteViews when it is set, and repost
 * under the id stored for the key. All of them act on whichever builder was built last, so
 * showNotification must run before any update. showFinished records a File per key for getFile,
 * and cancelNotification clears both maps' entries for a key.
 */
package sdk.account.notify;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.notify.NotifyReceiver;
import com.yh.xszc.vivo.R;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {
    /**
     * Shared instance made by the first getInstance call; later calls ignore their context
     * argument.
     */
    public static NotificationHelper instance;
    public Notification notification;
    public NotificationCompat.Builder builder;
    public RemoteViews remoteViews;
    public NotificationManager notificationManager;
    /**
     * Key to notification id, kept as a decimal string and parsed back with Integer.parseInt when
     * a notification is reposted or cancelled.
     */
    public HashMap<String, String> notificationIds;
    /**
     * Key to File, written by showFinished, read by getFile and removed by cancelNotification.
     */
    public HashMap<String, File> downloadFiles;
    public Context context;
    /**
     * One drawable serves as the small icon, the large icon bitmap and the image in the custom
     * layout.
     */
    public int iconRes = R.drawable.hf_;

    public NotificationHelper(Context context) {
        // The system service is cast to NotificationManager, and every post and cancel goes
        // through it.
        notificationManager = (NotificationManager)context.getSystemService(Decrypter.decrypt2(new byte[]{}, 111));
        this.context = context;
        notificationIds = new HashMap<>();
        downloadFiles = new HashMap<>();
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null)
            instance = new NotificationHelper(context);
        return instance;
    }

    /**
     * A null or empty key returns at once. A style of 2 selects the RemoteViews layout, and any
     * other value the plain builder.
     */
    public void showNotification(String title, String content, String key, int intentExtra, int style) {
        if (TextUtils.isEmpty(key))
            return;
        // The id depends only on the key, so showing the same key again reuses its id and replaces
        // the earlier notification.
        int notificationId = toNotificationId(key);
        notificationIds.put(key, String.valueOf(notificationId));
        if (style == 2) {
            builder = buildRemoteBuilder(context, notificationId, title, content, key, iconRes, intentExtra);
        } else {
            builder = buildNormalBuilder(context, notificationId, title, content, key, iconRes, intentExtra);
        }
        notification = builder.build();
        // The old notification under this id is cancelled first, so the new one is posted fresh
        // rather than merged into it.
        cancelById(notificationId);
        notificationManager.notify(notificationId, notification);
    }

    /**
     * The tap action is a broadcast to NotifyReceiver that carries intentExtra, the id and the
     * key. The id is also the PendingIntent request code, so each key gets its own PendingIntent,
     * and FLAG_UPDATE_CURRENT swaps in new extras when the same id is reused.
     */
    public final NotificationCompat.Builder buildNormalBuilder(Context context, int notificationId, String title, String content, String key, int iconRes, int intentExtra) {
        Intent intent = new Intent(context, NotifyReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 142));
        intent.putExtra(Decrypter.decrypt2(new byte[]{}, 205), intentExtra);
        intent.putExtra(Decrypter.decrypt2(new byte[]{}, 48), notificationId);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 149), key);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 26 on, a silent channel with minimal importance is created per notification;
        // its id is the notification id as a string, and the builder below uses that same string.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(content);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(iconRes)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    /**
     * Does nothing if there is no manager; otherwise it cancels the id recorded for the key, if
     * any, and always drops the key's file entry.
     */
    public void cancelNotification(String key) {
        if (notificationManager != null) {
            String id = notificationIds.get(key);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.cancel(Integer.parseInt(id));
                notificationIds.remove(id);
            }
            downloadFiles.remove(key);
        }
    }

    public final int toNotificationId(String key) {
        // hashBytes keeps its value below 2^28, so the mask and the int cast always give a
        // non-negative id; getBytes uses the platform default charset.
        return (int)(hashBytes(key.getBytes()) & 4294967295L);
    }

    /**
     * Cancels by numeric id directly, with no key lookup; showNotification calls it before each
     * post.
     */
    public void cancelById(int notificationId) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            notificationIds.remove(String.valueOf(notificationId));
        }
    }

    /**
     * progress is drawn against a maximum of 100. With a custom layout, the progress bar pyk is
     * shown and the text bqt is hidden; otherwise the percentage text and a bar are set, and at
     * 100 or more the text switches to a completion string. The repost happens only if the key has
     * a recorded id.
     */
    public void updateProgress(int progress, String key) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.pyk, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.bqt, View.GONE);
                remoteViews.setProgressBar(R.id.pyk, 100, progress, false);
            } else {
                builder.setContentText(progress + StringDecoder.decode(new byte[]{}, 54));
                builder.setProgress(100, progress, false);
                if (progress >= 100)
                    builder.setContentText(StringDecoder.decode(new byte[]{}, 91));
            }
            String id = notificationIds.get(key);
            if (!TextUtils.isEmpty(id))
                notificationManager.notify(Integer.parseInt(id), builder.build());
        }
    }

    /**
     * The layout is inflated into the shared remoteViews field, replacing any earlier one, and
     * gets the icon, title and content. The intent, the channel and the builder follow the same
     * pattern as buildNormalBuilder, with the layout also set as the content view.
     */
    public final NotificationCompat.Builder buildRemoteBuilder(Context context, int notificationId, String title, String content, String key, int iconRes, int intentExtra) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.qtl, iconRes);
        remoteViews.setTextViewText(R.id.qzj, title);
        remoteViews.setTextViewText(R.id.bqt, content);
        Intent intent = new Intent(context, NotifyReceiver.class);
        intent.setAction(Decrypter.decrypt2(new byte[]{}, 2));
        intent.putExtra(Decrypter.decrypt2(new byte[]{}, 10), intentExtra);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 241), notificationId);
        intent.putExtra(Decrypter.decrypt2(new byte[]{}, 62), key);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(content);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(iconRes)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(notificationId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    // Shift-and-fold hash used to derive notification ids from tags
    public long hashBytes(byte[] bytes) {
        // Worked example: "A" (byte 65) hashes to 65, and "AB" gives 65<<4 + 66 = 1106.
        long hash = 0L;
        for (int b : bytes) {
            // The int loop variable sign-extends each byte, so masking with 0xFF counts it as 0 to
            // 255.
            hash = (hash << 4) + (b & 0xFF);
            // Selects bits 28 and above. Folding them down 24 bits into bits 4 to 7 and
            // XOR-clearing them keeps hash under 2^28 after every byte.
            long highBits = ~0xfffffffL & hash;
            if (highBits != 0L)
                hash ^= (highBits >> 24) ^ highBits;
        }
        return hash;
    }

    /**
     * With a custom layout, the progress bar is hidden and the title and content are reset;
     * otherwise the bar is set to 100 of 100. The file is recorded under the key even when no
     * notification is reposted.
     */
    public void showFinished(File file, String key) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.pyk, View.GONE);
                remoteViews.setTextViewText(R.id.qzj, Decrypter.decrypt2(new byte[]{}, 178));
                remoteViews.setViewVisibility(R.id.bqt, View.VISIBLE);
                remoteViews.setProgressBar(R.id.pyk, 100, 100, false);
            } else {
                builder.setContentText(Decrypter.decrypt2(new byte[]{}, 245));
                builder.setProgress(100, 100, false);
            }
            // This id is used only when the key has no recorded id.
            String id = StringDecoder.decode(new byte[]{}, 235);
            if (notificationIds != null && !TextUtils.isEmpty(key) && notificationIds.containsKey(key))
                id = notificationIds.get(key);
            if (!TextUtils.isEmpty(id))
                notificationManager.notify(Integer.parseInt(id), builder.build());
            downloadFiles.put(key, file);
        }
    }

    /**
     * Returns null when showFinished has not recorded a file for the key.
     */
    public File getFile(String key) {
        return downloadFiles.get(key);
    }
}
