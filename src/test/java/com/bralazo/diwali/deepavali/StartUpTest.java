/*
 * Checks start-up work in MyApplication and how the FirebaseMassage service turns incoming
 * messages into notifications. The deliver helper builds a RemoteMessage bundle with an optional
 * notification block and an optional JSON "data" string, passes it to a freshly set-up service and
 * returns the notification posted under id 1000, or null when nothing was posted. The tests then
 * read the notification's channel, texts and saved tap intent to see which screen or store page a
 * tap opens.
 */
package com.bralazo.diwali.deepavali;

import static com.bralazo.diwali.deepavali.TestSupport.app;
import static com.bralazo.diwali.deepavali.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bralazo.diwali.deepavali.Activities.MainActivity;
import com.bralazo.diwali.deepavali.Activities.MyApplication;
import com.bralazo.diwali.deepavali.Activities.SplashActivity;
import com.bralazo.diwali.deepavali.Services.FirebaseMassage;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import app.share.InterstitialAdManager;

@RunWith(AppTestRunner.class)
public class StartUpTest {
    @Test
    public void theApplicationSetsUpItsLibrariesAndAsksForTheMessagingToken() {
        // These checks run against the application the runner created, so they see what its
        // startup initialised.
        assertTrue(app() instanceof MyApplication);
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(AudienceNetworkAds.initialized);
        // The first entry of the fb_test_devices resource must be registered as an ad test device.
        assertTrue(AdSettings.testDevices.contains(app().getResources().getStringArray(R.array.fb_test_devices)[0]));
        assertNotNull(InterstitialAdManager.interstitialAd);
        assertEquals("deepavali-app", FirebaseApp.getInstance().getOptions().getProjectId());
        // With no network here, the token request fails and only a warning is logged
        waitUntil(() -> ShadowLog.getLogsForTag("APPLICATION").stream().anyMatch(log -> log.type == Log.WARN
                && log.msg.equals("Fetching FCM registration token failed")));
    }

    /**
     * "gcm.n.e" set to "1" marks the bundle as carrying a notification block, with its title and
     * body; a null data string leaves the "data" key out entirely.
     */
    private static Notification deliver(String data, boolean withNotification) {
        Bundle bundle = new Bundle();
        if (withNotification) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "Diwali offer");
            bundle.putString("gcm.n.body", "New wishes are here");
        }
        if (data != null) {
            bundle.putString("data", data);
        }
        FirebaseMassage service = Robolectric.setupService(FirebaseMassage.class);
        service.onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1000);
    }

    @Test
    public void aGoToMarketMessageOpensThatAppsStorePage() {
        // A goToMarket action with a package makes the tap open that package's store page, and the
        // notification goes to the "All Notification" channel, which is created as well.
        Notification notification = deliver("{\"actionId\":\"goToMarket\",\"package\":\"com.example.game\"}", true);
        assertEquals("Diwali offer", shadowOf(notification).getContentTitle().toString());
        assertEquals("New wishes are here", shadowOf(notification).getContentText().toString());
        assertEquals("All Notification", notification.getChannelId());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("All Notification"));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("market://details?id=com.example.game", tap.getDataString());
    }

    @Test
    public void otherOrMalformedDataOpensTheSplashScreenWhichLeadsHome() {
        // An unknown action, text that is not JSON, and an empty object all fall back to opening
        // the splash screen.
        for (String data : new String[]{"{\"actionId\":\"openApp\"}", "not json", "{}"}) {
            Notification notification = deliver(data, true);
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        }
        Intent tap = shadowOf(deliver("not json", true).contentIntent).getSavedIntent();
        // Running the splash screen with that tap intent starts MainActivity and finishes the
        // splash.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void messagesWithoutANotificationBlockOrWithoutDataPostNothing() {
        // Without the notification block, or without data, nothing is posted under id 1000.
        assertNull(deliver("{\"actionId\":\"goToMarket\",\"package\":\"p\"}", false));
        assertNull(deliver(null, true));
        // A new token posts nothing either, and the manager's count of zero shows no notification
        // was posted under any id.
        Robolectric.setupService(FirebaseMassage.class).onNewToken("token");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }
}
