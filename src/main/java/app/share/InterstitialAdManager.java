/*
 * Keeps one shared interstitial ad and uses it to gate navigation. showOrStart shows a loaded ad
 * and holds the intent until the ad is dismissed, or starts the intent at once when no ad is
 * ready. All state lives in static fields, so the latest context and intent passed in replace any
 * earlier ones. loadAd must run first to create the ad and its listener. reloadAd then requests ad
 * content with that listener, and the dismiss callback calls reloadAd before launching the pending
 * intent.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.bralazo.diwali.deepavali.R;

import java.util.Random;

public final class InterstitialAdManager {
    public static InterstitialAd interstitialAd;
    public static Intent nextIntent;
    public static InterstitialAdListener interstitialListener;
    public static Context context;

    public static final void showOrStart(Context context, Intent intent) {
        InterstitialAdManager.context = context;
        // Stored before the ad is shown so that the dismiss callback can start it later.
        nextIntent = intent;

        try {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else if (nextIntent != null) {
                InterstitialAdManager.context.startActivity(nextIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static final void loadAd(Context context) {
        InterstitialAdManager.context = context;
        String[] interstitialAdUnits = context.getResources().getStringArray(R.array.fb_interstitial_ads_units);
        // Picks one unit id at random; with three ids, nextInt(3) gives index 0, 1 or 2.
        String interstitialAdId = interstitialAdUnits[(new Random()).nextInt(interstitialAdUnits.length)];
        interstitialAd = new InterstitialAd(context, interstitialAdId);
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("FB_ADS", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("FB_ADS", "Interstitial ad dismissed.");
                // The next ad is requested before navigating, so one may be ready for the next
                // showOrStart.
                InterstitialAdManager.reloadAd();
                if (InterstitialAdManager.nextIntent != null) {
                    InterstitialAdManager.context.startActivity(InterstitialAdManager.nextIntent);
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB_ADS", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("FB_ADS", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("FB_ADS", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("FB_ADS", "Interstitial ad impression logged!");
            }
        };
    }

    public static final void reloadAd() {
        // Skipped when no ad exists yet or one is already loaded.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
        }

    }
}
