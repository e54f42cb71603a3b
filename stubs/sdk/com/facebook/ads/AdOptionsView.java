// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here): the members the app
// calls, and no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;
import android.view.ViewGroup;

public class AdOptionsView extends RelativeLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, ViewGroup nativeAdLayout) {
        super(context);
    }
}
