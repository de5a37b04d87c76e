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
    public static NotificationHelper instance;
    public Notification notification;
    public NotificationCompat.Builder builder;
    public RemoteViews remoteViews;
    public NotificationManager notificationManager;
    public HashMap<String, String> notificationIds;
    public HashMap<String, File> downloadFiles;
    public Context context;
    public int iconRes = R.drawable.hf_;

    public NotificationHelper(Context paramContext) {
        notificationManager = (NotificationManager)paramContext.getSystemService(Decrypter.decrypt2(new byte[]{}, 111));
        this.context = paramContext;
        notificationIds = new HashMap<>();
        downloadFiles = new HashMap<>();
    }

    public static NotificationHelper getInstance(Context paramContext) {
        if (instance == null)
            instance = new NotificationHelper(paramContext);
        return instance;
    }

    public void showNotification(String paramString1, String paramString2, String paramString3, int paramInt1, int paramInt2) {
        if (TextUtils.isEmpty(paramString3))
            return;
        int i = toNotificationId(paramString3);
        notificationIds.put(paramString3, String.valueOf(i));
        if (paramInt2 == 2) {
            builder = buildRemoteBuilder(context, i, paramString1, paramString2, paramString3, iconRes, paramInt1);
        } else if (paramInt2 != 3) {
            builder = buildNormalBuilder(context, i, paramString1, paramString2, paramString3, iconRes, paramInt1);
        }
        notification = builder.build();
        cancelById(i);
        notificationManager.notify(i, notification);
    }

    public final NotificationCompat.Builder buildNormalBuilder(Context paramContext, int paramInt1, String paramString1, String paramString2, String paramString3, int paramInt2, int paramInt3) {
        Intent intent = new Intent(paramContext, NotifyReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 142));
        intent.putExtra(Decrypter.decrypt2(new byte[]{}, 205), paramInt3);
        intent.putExtra(Decrypter.decrypt2(new byte[]{}, 48), paramInt1);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 149), paramString3);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(paramContext, paramInt1, intent, 134217728);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(paramInt1), paramString1, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(paramString2);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return new NotificationCompat.Builder(paramContext, String.valueOf(paramInt1))
                .setContentTitle(paramString1)
                .setContentText(paramString2)
                .setSmallIcon(paramInt2)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(paramContext.getResources(), paramInt2))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    public void cancelNotification(String paramString) {
        if (notificationManager != null) {
            String str = notificationIds.get(paramString);
            if (!TextUtils.isEmpty(str)) {
                notificationManager.cancel(Integer.parseInt(str));
                notificationIds.remove(str);
            }
            downloadFiles.remove(paramString);
        }
    }

    public final int toNotificationId(String paramString) {
        return (int)(hashBytes(paramString.getBytes()) & 4294967295L);
    }

    public void cancelById(int paramInt) {
        if (notificationManager != null) {
            notificationManager.cancel(paramInt);
            notificationIds.remove(String.valueOf(paramInt));
        }
    }

    public void updateProgress(int paramInt, String paramString) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.pyk, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.bqt, View.GONE);
                remoteViews.setProgressBar(R.id.pyk, 100, paramInt, false);
            } else {
                builder.setContentText(paramInt + StringDecoder.decode(new byte[]{}, 54));
                builder.setProgress(100, paramInt, false);
                if (paramInt >= 100)
                    builder.setContentText(StringDecoder.decode(new byte[]{}, 91));
            }
            String str = notificationIds.get(paramString);
            if (!TextUtils.isEmpty(str))
                notificationManager.notify(Integer.parseInt(str), builder.build());
        }
    }

    public final NotificationCompat.Builder buildRemoteBuilder(Context paramContext, int paramInt1, String paramString1, String paramString2, String paramString3, int paramInt2, int paramInt3) {
        remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.qtl, paramInt2);
        remoteViews.setTextViewText(R.id.qzj, paramString1);
        remoteViews.setTextViewText(R.id.bqt, paramString2);
        Intent intent = new Intent(paramContext, NotifyReceiver.class);
        intent.setAction(Decrypter.decrypt2(new byte[]{}, 2));
        intent.putExtra(Decrypter.decrypt2(new byte[]{}, 10), paramInt3);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 241), paramInt1);
        intent.putExtra(Decrypter.decrypt2(new byte[]{}, 62), paramString3);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(paramContext, paramInt1, intent, 134217728);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(paramInt1), paramString1, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(paramString2);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return new NotificationCompat.Builder(paramContext, String.valueOf(paramInt1))
                .setContentTitle(paramString1)
                .setContentText(paramString2)
                .setSmallIcon(paramInt2)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(paramInt1))
                .setLargeIcon(BitmapFactory.decodeResource(paramContext.getResources(), paramInt2))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    // Shift-and-fold hash used to derive notification ids from tags
    public long hashBytes(byte[] paramArrayOfByte) {
        long l = 0L;
        for (int i : paramArrayOfByte) {
            l = (l << 4) + (i & 0xFF);
            long l1 = ~0xfffffffL & l;
            if (l1 != 0L)
                l ^= (l1 >> 24) ^ l1;
        }
        return l;
    }

    public void showFinished(File paramFile, String paramString) {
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
            String str = StringDecoder.decode(new byte[]{}, 235);
            if (notificationIds != null && !TextUtils.isEmpty(paramString) && notificationIds.containsKey(paramString))
                str = notificationIds.get(paramString);
            if (!TextUtils.isEmpty(str))
                notificationManager.notify(Integer.parseInt(str), builder.build());
            downloadFiles.put(paramString, paramFile);
        }
    }

    public File getFile(String paramString) {
        return downloadFiles.get(paramString);
    }
}
