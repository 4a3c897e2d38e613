package com.valtemex.currencyexchange.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.utils.Data;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

public class FCMMessageReceiverService extends FirebaseMessagingService {

    public static final String appPackageName = "com.valtemex.currencyexchange";
    public static final String appName = "Mero Currency Exchange";
    private String type;

    /**
     * Handle the message received from FCM
     *
     * @param remoteMessage the remote message received
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("REMOTE MESSAGE RECEIVED", "REMOTE MESSAGE RECEIVED" + remoteMessage.getData().toString());
        this.remoteMessage = remoteMessage;
        doYourJob();


    }

    /**
     * Store the new FCM token; HomePage sends it to the server on its next start
     *
     * @param token the new token
     */
    @Override
    public void onNewToken(String token) {
        Data.saveFCMToken(token, this);
    }

    /**
     * According to the type of the notification perform various operations
     */
    private void doYourJob() {

        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);

        if (!appName.equals(getData("app"))) {
            Log.d("REMOTE MESSAGE RECEIVED", "REMOTE MESSAGE RECEIVED NOT FOR THIS APP" + getData("app"));
            return;
        }
        type = getData("type");
        if (type == null) {
            return;
        }
        switch (type) {
            case "VERSION_UPGRADE":
                if (getUpdatedVersionCode() > SaveFCMToken.versionCode) {
                    // Open the app page in Google Play Store
                    try {
                        notificationIntent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + appPackageName));

                    }
                    // Fall back to the web page of Google Play Store
                    catch (ActivityNotFoundException anfe) {
                        notificationIntent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + appPackageName));

                    }
                    updateNotification();
                }
                break;
        }
    }

    /**
     * Get the data for the specified key
     *
     * @param key the key to search data for
     * @return the data for the corresponding key
     */
    private String getData(String key) {
        return remoteMessage.getData().get(key);
    }

    /**
     * Return the updated version code received from the server
     *
     * @return the updated version code received from the server, or 0 if it
     * could not be converted to an integer
     */
    private int getUpdatedVersionCode() {
        try {
            return (Integer.parseInt(getData("version_code").trim()));
        } catch (NumberFormatException e) {

            return 0;
        }
    }

    /**
     * Update the notification
     */
    void updateNotification() {
        contentIntent = PendingIntent.getActivity(this,
                getNotificationID(), notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);

        Resources res = this.getResources();

        builder.setSmallIcon(getNotificationIcon())
                .setTicker(getData("message_label"))
                .setLargeIcon(BitmapFactory.decodeResource(res,
                        getNotificationIcon()))
                .setAutoCancel(true).setContentTitle(getData("message_title"))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentText(getData("message_label"))
                .setContentIntent(contentIntent);
        notificationManager.notify(getNotificationID(), builder.build());

    }

    /**
     * Returns and int containing last 5 digits of the current time in millisecond
     *
     * @return last 5 digits of current time in millisecond
     */
    private int getNotificationID() {
        String time = String.valueOf(new Date().getTime());

        return Integer.valueOf(time.substring(time.length() - 5));
    }

    /**
     * Returns the notification icon, the same for every api level
     *
     * @return the icon resource id
     */
    private int getNotificationIcon() {

        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            return R.mipmap.app_icon;
        } else {
            return R.mipmap.app_icon;
        }
    }

    private RemoteMessage remoteMessage;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    PendingIntent contentIntent;
    Intent notificationIntent;
}
