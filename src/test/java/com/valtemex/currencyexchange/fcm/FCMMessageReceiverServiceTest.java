/*
 * Tests the Firebase messaging service, which the manifest must route the messaging event to. A
 * version upgrade message notifies for code 10 but not for 9, and the notification opens the app's
 * store page. Messages for another app, or missing the app or type key, show nothing. A new token
 * is sent by the next home page start together with the version code and local time.
 */
package com.valtemex.currencyexchange.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.valtemex.currencyexchange.WithServer;
import com.valtemex.currencyexchange.activities.HomePage;
import com.valtemex.currencyexchange.activities.HomePageTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public class FCMMessageReceiverServiceTest extends WithServer {

    /**
     * Builds an upgrade message whose app key matches the service's own appName, so only the
     * version code varies between cases.
     */
    private static RemoteMessage upgradeTo(String versionCode) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("app", FCMMessageReceiverService.appName)
                .addData("type", "VERSION_UPGRADE")
                .addData("version_code", versionCode)
                .addData("message_title", "Update available")
                .addData("message_label", "A new version is out")
                .build();
    }

    @Test
    public void aHigherVersionCodeIsNotifiedWithTheStoreLink() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("com.valtemex.currencyexchange");
        // Resolving the messaging intent for the app's package shows the service is declared to
        // receive it, not just that it can be created.
        assertEquals(FCMMessageReceiverService.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveService(event, 0).serviceInfo.name);
        FCMMessageReceiverService service = Robolectric.setupService(FCMMessageReceiverService.class);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        service.onMessageReceived(upgradeTo("9"));
        // Code 9 gives no notification while 10 gives one. 9 is also the code the splash test
        // stores and the token request sends.
        assertEquals(0, notifications.size());

        service.onMessageReceived(upgradeTo("10"));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Update available", notification.extras.getString(Notification.EXTRA_TITLE));
        // The content intent is a PendingIntent; its saved intent is a view action on the store
        // details URI for this package.
        Intent store = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.valtemex.currencyexchange", store.getDataString());
    }

    @Test
    public void aMessageForAnotherAppOrWithoutAppOrTypeShowsNothing() {
        FCMMessageReceiverService service = Robolectric.setupService(FCMMessageReceiverService.class);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        RemoteMessage upgrade = upgradeTo("10");

        // A copy of the valid data is changed one key at a time: first another app name, then no
        // app key, then, from a fresh copy, no type key.
        Map<String, String> data = new HashMap<>(upgrade.getData());
        data.put("app", "Another App");
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
        data.remove("app");
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
        data = new HashMap<>(upgrade.getData());
        data.remove("type");
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
        assertEquals(0, notifications.size());
    }

    @Test
    public void aNewTokenIsSentByTheNextHomePageStart() throws Exception {
        serve("nrb_today.php", HomePageTest.RATES);
        serve("save-fcm-token.php", "{\"status\":true,\"message\":\"Token saved\"}");
        // The token is only handed to the service here. The test expects it to reach the server
        // through the HomePage start that follows.
        Robolectric.setupService(FCMMessageReceiverService.class).onNewToken("token-1");

        Robolectric.buildActivity(HomePage.class).setup();
        HttpUrl sent = null;
        // HomePage makes two requests, the rates and the token save, in no fixed order. Up to two
        // are taken, each waiting at most five seconds, until the token request is found.
        for (int i = 0; i < 2 && sent == null; i++) {
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            if (request != null && request.getPath().contains("save-fcm-token.php")) sent = request.getRequestUrl();
        }
        assertEquals("token-1", sent.queryParameter("fcm_token"));
        assertEquals("9", sent.queryParameter("version_code"));
        // Only the shape of local_time (yyyy-MM-dd HH:mm:ss) is checked, not its value.
        assertTrue(sent.queryParameter("local_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
