/*
 * Process-wide setup that runs before any activity: it installs MultiDex, initialises Fresco and
 * the Audience Network ads SDK, registers test devices, starts interstitial ad loading and logs
 * the Firebase Cloud Messaging token.
 */
package com.bralazo.diwali.deepavali.Activities;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bralazo.diwali.deepavali.R;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.share.InterstitialAdManager;

import java.util.Arrays;

public class MyApplication extends MultiDexApplication
{
    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        Fresco.initialize(this);
        AudienceNetworkAds.initialize(this);

        // Setting our test devices for the ads sdk
        String[] testDevices = getResources().getStringArray(R.array.fb_test_devices);
        // Devices listed in the fb_test_devices array receive test ads instead of live ones.
        AdSettings.addTestDevices(Arrays.asList(testDevices));

        // The application context is passed, and it outlives every activity.
        InterstitialAdManager.loadAd(getApplicationContext());
        InterstitialAdManager.reloadAd();

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>()
        {
            @Override
            public void onComplete(Task<String> task)
            {
                // A failed token fetch is only logged with its exception; nothing here retries it.
                if (!task.isSuccessful())
                {
                    Log.w("APPLICATION", "Fetching FCM registration token failed", task.getException());
                    return;
                }

                String token = task.getResult();

                Log.d("APPLICATION", "FCM TOKEN " + token);
            }
        });
    }
}
