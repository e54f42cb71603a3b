package com.bralazo.diwali.deepavali.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bralazo.diwali.deepavali.Activities.SplashActivity;
import com.bralazo.diwali.deepavali.R;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

public class FirebaseMassage extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMassage";

    /**
     * The new registration token is ignored; it is neither stored nor sent anywhere.
     */
    @Override
    public void onNewToken(String s) {
        doNothing();
    }

    public final void doNothing() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        // Messages with an empty data map are only logged, even if they carry a notification part.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            try {
                if (remoteMessage.getNotification() != null) {
                    String title = remoteMessage.getNotification().getTitle();
                    String body = remoteMessage.getNotification().getBody();
                    String action = null;

                    try {
                        // This throws when the "data" key is missing or not a JSON object, and
                        // getString throws when "actionId" or "package" is absent; in either case
                        // the catch below still posts the notification without an action. Example:
                        // {"actionId":"goToMarket","package":"p"} gives action p.
                        JSONObject dataObj = new JSONObject(remoteMessage.getData().get("data"));
                        String actionID = dataObj.getString("actionId");
                        if (!TextUtils.isEmpty(actionID)) {
                            if (actionID.contentEquals("goToMarket")) {
                                action = dataObj.getString("package");
                            }
                        }
                        if (!TextUtils.isEmpty(action) && action != null) {
                            sendNotification(this, body, title, action);
                        } else {
                            sendNotification(this, body, title, null);
                        }
                    } catch (Exception ex) {
                        sendNotification(this, body, title, null);
                    }

                } else {
                    Log.d(TAG, "Message data payload: null");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * message becomes the notification text and Subtitle its title; an empty or null Action opens
     * SplashActivity, and any other value is used as a package id in the store link.
     */
    public static void sendNotification(Context context, String message, String Subtitle, String Action) {

        String CHANNEL_ID = "All Notification";
        Intent intent;

        Log.e("-------", "-----sendNotification--" + message);

        if (TextUtils.isEmpty(Action)) {
            intent = new Intent(context, SplashActivity.class);
            // CLEAR_TOP finishes the activities above an existing SplashActivity in the task
            // instead of stacking a new copy on top of them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Action));
        }

        // Request code 0 is the same on every call, and FLAG_ONE_SHOT lets this pending intent be
        // sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // Values are in milliseconds and alternate between off and on, starting with an off delay:
        // wait 1 s, vibrate 1 s, wait 1 s, vibrate 1 s, wait 1 s.
        long[] pattern = {1000, 1000, 1000, 1000, 1000};
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder;
        // Both branches are identical except for the priority, which is set to 4 here and 2 below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            mBuilder.setContentTitle(Subtitle);
            mBuilder.setContentText(message);
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(soundUri);
            mBuilder.setVibrate(pattern);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            mBuilder.setPriority(4);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setContentIntent(pendingIntent);
        } else {
            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            mBuilder.setContentTitle(Subtitle);
            mBuilder.setContentText(message);
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(soundUri);
            mBuilder.setVibrate(pattern);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setContentIntent(pendingIntent);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O, a notification shows only on a channel that exists, and the channel's
        // importance and vibration then replace the builder's priority and vibrate settings.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "All Categories", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        if (notificationManager != null) {
            // With the fixed id 1000, each new notification replaces any earlier one from this
            // method still on screen.
            notificationManager.notify(1000, mBuilder.build());
        }
    }

}
