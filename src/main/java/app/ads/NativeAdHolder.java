package app.ads;

import android.widget.LinearLayout;

import com.facebook.ads.NativeAd;

/**
 * The native ad of the video screen and the view it fills, shared with NativeAdListenerImpl.
 */
public class NativeAdHolder {
    public static NativeAd nativeAd;
    public static LinearLayout adView;
}
