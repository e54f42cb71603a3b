// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here): the members the app
// calls, and no ad ever loads.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
