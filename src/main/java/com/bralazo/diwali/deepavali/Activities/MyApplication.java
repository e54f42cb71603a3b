package com.bralazo.diwali.deepavali.Activities;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.drawee.b.a.b;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bralazo.diwali.deepavali.R;

import g.r.e;
import g.r.f_2;

import i.d.a.c.i.c;
import i.d.a.c.i.h_2;

import app.share.InterstitialAdManager;

import java.util.Arrays;

/**
 * Process-wide setup that runs before any activity starts.
 */
public class MyApplication extends f_2
{
    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Runs as soon as the base context is attached, before onCreate.
        e.e(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        b.a(this);
        AudienceNetworkAds.initialize(this);

        // Setting our test devices for the ads sdk
        String[] testDevices = getResources().getStringArray(R.array.fb_test_devices);
        // Devices listed in fb_test_devices receive test ads.
        AdSettings.addTestDevices(Arrays.asList(testDevices));

        // One interstitial is prepared at startup.
        InterstitialAdManager.loadAd(getApplicationContext());
        InterstitialAdManager.reloadAd();

        // The messaging token is only logged. A failed fetch is logged as a warning and otherwise
        // ignored.
        FirebaseMessaging.c().e().b(new c<String>()
        {
            @Override
            public void a(h_2<String> task)
            {
                if (!task.m())
                {
                    Log.w("APPLICATION", "Fetching FCM registration token failed", task.h());
                    return;
                }

                String token = task.i();

                Log.d("APPLICATION", "FCM TOKEN " + token);
            }
        });
    }
}
