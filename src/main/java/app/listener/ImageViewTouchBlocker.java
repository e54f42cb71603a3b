/*
 * Touch listener that consumes every touch while the image viewer's swipeEnabled flag is false and
 * lets touches through once it is true.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

import com.bralazo.diwali.deepavali.Activities.ImageViewActivity;

public final class ImageViewTouchBlocker implements View.OnTouchListener {
    public final ImageViewActivity activity;

    public ImageViewTouchBlocker(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return !activity.swipeEnabled;
    }
}
