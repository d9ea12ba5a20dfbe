package com.welrotec.ddl.sdk.common.service.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.welrotec.ddl.sdk.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helper class to manage push notifications.
 *
 * @deprecated PushNotificationManager is deprecated.
 */
@Deprecated
public class PushNotificationManager {

    private static final String TAG = "PushNotificationManager";
    private static final String CHANNEL_ID = "ddl.default";
    private static final String SILENT_CHANNEL_ID = "ddl.default.silent";
    private static final String CHANNEL_NAME = "DIW notification channel";
    private static final String SILENT_CHANNEL_NAME = "Silent DIW notification channel";
    private static PushNotificationManager instance;
    private final Application app;
    /**
     * Active notifications.
     */
    private final Set<Integer> activeNotifications = new HashSet<>();
    private final NotificationManagerCompat mNotificationManager;

    /**
     * Private constructor () to make it singleton.
     */
    private PushNotificationManager(Application app) {
        this.app = app;
        mNotificationManager = NotificationManagerCompat.from(app);
        createNotificationChannel();
    }

    /**
     * Returns the single instance of <code>PushNotificationManager</code>
     *
     * @param context The context.
     * @return The <code>PushNotificationManager</code> instance.
     */
    public static synchronized PushNotificationManager getInstance(Context context) {
        // The application context is kept, not the caller's, so the singleton never holds an
        // activity; the first caller's context decides it.
        if (instance == null) {
            instance = new PushNotificationManager((Application) context.getApplicationContext());
        }
        return instance;
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channels = new ArrayList<>();

            // Default importance lets the default channel make sound and show in the status bar.
            NotificationChannel defaultChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            defaultChannel.enableVibration(true);
            defaultChannel.setShowBadge(true);
            channels.add(defaultChannel);

            // Minimum importance with sound, lights and vibration off makes this channel fully
            // quiet.
            NotificationChannel silentChannel = new NotificationChannel(SILENT_CHANNEL_ID, SILENT_CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);
            silentChannel.enableVibration(false);
            silentChannel.enableLights(false);
            silentChannel.setShowBadge(true);
            silentChannel.setSound(null, null);
            channels.add(silentChannel);

            // Register the channels with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

            // Registering channels that already exist changes nothing, so this runs safely on
            // every construction.
            manager.createNotificationChannels(channels);
        }
    }

    /**
     * Notifies a notification.
     *
     * @param id           The id of the notification.
     * @param text         The text of the notification.
     * @param number       Number of missed notifications.
     * @param isSilentMode Use silent settings for the notifications.
     */
    void notify(int id, String text, int number, boolean isSilentMode) {
        // The id is recorded and posted under the same lock, so concurrent calls keep the set and
        // the posted notifications in step.
        synchronized (activeNotifications) {
            activeNotifications.add(id);
            sendNotification(id, text, number, isSilentMode);
        }
    }

    /**
     * Sends a new notification.
     *
     * @param id       The id of the notification.
     * @param text     The text of the notification.
     * @param number   The number of missed notifications.
     * @param isSilent Use silent settings for the notifications.
     */
    private void sendNotification(int id, String text, int number, boolean isSilent) {
        try {
            // Create an intent for notification touches.
            Intent intent = new Intent(app, NotificationReceiver.class);
            // The action carries the id so each notification gets its own PendingIntent; with one
            // action and request code 0, intents would match and later ones would reuse the
            // earlier.
            intent.setAction(NotificationReceiver.EXTRA_NOTIFICATION_TYPE + id);
            intent.putExtra(NotificationReceiver.EXTRA_NOTIFICATION_TYPE, id);
            // FLAG_IMMUTABLE is required on newer platform levels and keeps the receiver from
            // altering the extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID).
                    setSmallIcon(R.mipmap.ic_launcher).
                    setLargeIcon(getLargeNotificationIcon()).
                    setContentTitle("DIW SDK").
                    setContentText(text).
                    setAutoCancel(true).
                    setPriority(NotificationCompat.PRIORITY_DEFAULT);

            // Set number of missed notifications.
            builder.setNumber(number);
            builder.setContentIntent(pendingIntent);

            // DEFAULT_ALL applies the system sound, vibration and lights; it only affects
            // platforms without channels.
            if (!isSilent) {
                builder.setDefaults(Notification.DEFAULT_ALL);
            } else {
                // The silent channel must be set here because on API 26+ the channel, not the
                // builder's priority or sound, decides how the notification behaves.
                builder.setChannelId(SILENT_CHANNEL_ID);
                builder.setPriority(NotificationCompat.PRIORITY_MIN);
                builder.setSound(null);
                builder.setVibrate(null);

            }

            // Posting with an id already shown replaces that notification instead of adding
            // another.
            mNotificationManager.notify(id, builder.build());

        } catch (Exception e) {
            // Failures while posting the notification are ignored.
        }
    }

    private Bitmap getLargeNotificationIcon() {
        // The launcher icon is decoded anew for each notification.
        return BitmapFactory.decodeResource(app.getResources(), R.mipmap.ic_launcher);
    }

    /**
     * Type code for a new push notification.
     */
    public static final int ACTION_NEW_PUSH = 0;  // Notif type: new push

    /**
     * The notification receiver.
     */
    @Deprecated
    public static class NotificationReceiver extends BroadcastReceiver {

        /**
         * Used both as the extra key and as the action prefix, so the receiver can read the id
         * from either.
         */
        static final String EXTRA_NOTIFICATION_TYPE = "ddlNotificationType";
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

}
