/*
 * Fills a prepared native ad layout once the SDK reports that the ad has loaded. It reads the ad
 * and its view from NativeAdHolder's static fields rather than from the callback argument, so
 * those fields must be set before loading finishes. onAdLoaded binds the ad's texts to the
 * layout's views and registers the icon, media and call-to-action views as clickable. It then tags
 * each view with its component role; the other callbacks only log.
 */
package app.share;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.bralazo.diwali.deepavali.R;

import app.ads.NativeAdHolder;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdListenerImpl implements NativeAdListener {
    public final Context context;

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("FB NATIVE AD", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("FB NATIVE AD", "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("FB NATIVE AD", "Native ad is loaded and ready to be displayed!");
        // These holder fields must refer to the ad that fired this callback; if either is null,
        // the exception is caught below.
        NativeAd nativeAd = NativeAdHolder.nativeAd;
        View adView = NativeAdHolder.adView;

        try {
            MediaView adIconView = adView.findViewById(R.id.native_ad_icon);
            TextView titleView = adView.findViewById(R.id.native_ad_title);
            TextView bodyView = adView.findViewById(R.id.native_ad_body);
            MediaView adMediaView = adView.findViewById(R.id.native_ad_media);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            adMediaView.setListener(new MediaViewEventListener());
            TextView socialContextView = adView.findViewById(R.id.native_ad_social_context);
            Button callToActionButton = adView.findViewById(R.id.native_ad_call_to_action);
            socialContextView.setText(nativeAd.getAdSocialContext());
            callToActionButton.setText(nativeAd.getAdCallToAction());
            // Hidden with INVISIBLE rather than GONE, so the button still takes up its space in
            // the layout.
            int visibility;
            if (nativeAd.hasCallToAction()) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }

            callToActionButton.setVisibility(visibility);
            titleView.setText(nativeAd.getAdvertiserName());
            bodyView.setText(nativeAd.getAdBodyText());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
            // Only these three views take clicks; the title, body and social context are shown but
            // are not clickable.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adIconView);
            clickableViews.add(adMediaView);
            clickableViews.add(callToActionButton);
            // The media and icon views are passed on their own as well as inside the clickable
            // list.
            nativeAd.registerViewForInteraction(adView, adMediaView, adIconView, clickableViews);
            // The tags tell the SDK which ad component each view shows.
            NativeAdBase.NativeComponentTag.tagView(adIconView, NativeAdBase.NativeComponentTag.AD_ICON);
            NativeAdBase.NativeComponentTag.tagView(titleView, NativeAdBase.NativeComponentTag.AD_TITLE);
            NativeAdBase.NativeComponentTag.tagView(bodyView, NativeAdBase.NativeComponentTag.AD_BODY);
            NativeAdBase.NativeComponentTag.tagView(socialContextView, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
            NativeAdBase.NativeComponentTag.tagView(callToActionButton, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("FB NATIVE AD", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("FB NATIVE AD", "Native ad impression logged!");
    }

    public NativeAdListenerImpl(Context context) {
        this.context = context;
    }
}
