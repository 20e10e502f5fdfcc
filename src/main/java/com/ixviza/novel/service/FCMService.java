/*
 * Receives Firebase Cloud Messaging pushes. For a message that carries a notification part, it
 * posts a system notification. Tapping that notification sends a "click_action" broadcast to
 * MyReceiver, with the push's data map nested inside. Data-only messages are only logged, the send
 * callbacks only log before delegating to the base class, and getToken exposes the current
 * registration token. sendActivityNotification is a separate path that opens a screen directly
 * instead of going through the receiver.
 */
package com.ixviza.novel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixviza.novel.R;
import com.ixviza.novel.receiver.MyReceiver;
import com.ixviza.novel.ui.activity.BookDetailActivity;
import com.ixviza.novel.ui.activity.MainActivity;
import com.ixviza.novel.utils.LogUtil;

import java.util.Map;

public class FCMService extends FirebaseMessagingService {

    private static final String TAG = "FCMService>>";


    @Override
    public void sendBroadcast(Intent intent) {
        super.sendBroadcast(intent);
    }

    /**
     * Returns the current instance ID token, which is null until one has been generated; only its
     * presence is logged, never its value.
     */
    public static String getToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        LogUtil.d(TAG, "token:" + (token != null ? "<present>" : null));
        return token;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.d(TAG, "RemoteMessage: " + remoteMessage.getData());
        if (remoteMessage.getData().size() > 0) {
            LogUtil.d(TAG, "Message data payload: " + remoteMessage.getData());
        }
        // Only messages with a notification part produce a visible notification; that part's title
        // and body feed sendNotification.
        if (remoteMessage.getNotification() != null) {
            LogUtil.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage);
        }
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        LogUtil.d(TAG, "onSendError: " + msgId);
        super.onSendError(msgId, e);
    }

    @Override
    public void onMessageSent(String msgId) {
        LogUtil.d(TAG, "onMessageSent: " + msgId);
        super.onMessageSent(msgId);
    }

    /**
     * Copies the data map key by key into "notificationBundle", wraps that in the "extra_bundle"
     * extra, which MyReceiver reads and passes on. Example: data {page=Book_Detail, bookId=12}
     * arrives as extra_bundle, then notificationBundle, holding the strings page and bookId.
     */
    private void sendNotification(RemoteMessage message) {

        Intent mIntent = new Intent(this, MyReceiver.class);
        // Must match the action MyReceiver checks, or the tap is ignored.
        mIntent.setAction("click_action");

        Bundle bundle = new Bundle();
        Bundle notificationBundle = new Bundle();
        Map<String, String> data = message.getData();

        for (String key : data.keySet()) {
            notificationBundle.putString(key, data.get(key));
        }

        bundle.putBundle("notificationBundle", notificationBundle);
        // The PendingIntent below uses request code 0 and FLAG_ONE_SHOT, so it can be sent only
        // once; FLAG_UPDATE_CURRENT makes one still pending from an earlier push carry this
        // push's data.
        mIntent.putExtra("extra_bundle", bundle);

        // 创建PendingIntent
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 0, mIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


        // The same channel id from resources is used both for the builder and for the channel
        // created below.
        String channel = getString(R.string.default_notification_channel_id);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(message.getNotification().getTitle())
                .setContentText(message.getNotification().getBody())
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(mPendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8.0需要创建通知渠道。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so this runs
            // on every push without piling up channels.
            NotificationChannel channelObj = new NotificationChannel(channel, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channelObj);
            }
        }
        if (notificationManager != null) {
            // Notification id 0 is reused, so each new push replaces the one still showing rather
            // than stacking.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }


    //未在使用
    private void sendActivityNotification(RemoteMessage remoteMessage) {
        // Without a notification part, nothing is shown.
        if (remoteMessage != null && remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String message = remoteMessage.getNotification().getBody();

            Intent intent = null;
            Map<String, String> data = remoteMessage.getData();
            if (data != null && data.size() > 0) {
                // Only a page value of "Book_Detail" routes to the book screen; bookId must then
                // be a decimal integer string, because Integer.valueOf throws on anything else.
                if (data.containsKey("page") && data.get("page").equals("Book_Detail")) {
                    intent = new Intent(this, BookDetailActivity.class);
                    intent.putExtra("bookId", Integer.valueOf(data.get("bookId")));
                }
            }

            // Any other page value, or no data at all, falls back to the main screen.
            if (intent == null) {
                intent = new Intent(this, MainActivity.class);
            }
            // NEW_TASK is required to start an activity from a service context; CLEAR_TOP closes
            // activities above an existing instance instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);
            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Uses its own fixed channel id, separate from the resource id used in
            // sendNotification, and creates it below with high importance, lights and vibration.
            String channel = "default_lanovel_channelId";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel);
            builder.setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true) //点击后让通知将消失
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setSound(defaultSound)
                    .setContentIntent(pendingIntent);
            Notification notification = builder.build();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                LogUtil.d(TAG, "send notification successfully.");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channelObj = new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_HIGH);
                    channelObj.setDescription("FCM Channel");
                    channelObj.setShowBadge(true);
                    channelObj.canShowBadge();
                    channelObj.enableLights(true);
                    channelObj.setLightColor(Color.RED);
                    channelObj.enableVibration(true);
                    // Vibration patterns alternate wait and vibrate durations in milliseconds:
                    // wait 100, buzz 200, wait 300, buzz 400, wait 500.
                    channelObj.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L});
                    notificationManager.createNotificationChannel(channelObj);
                }
                // Also id 0, so this path and sendNotification replace each other's notification.
                notificationManager.notify(0, notification);
            }
        }
    }
}
