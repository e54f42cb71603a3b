/*
 * Runnable that finishes the image viewer activity only when it is neither destroyed nor already
 * finishing, so a late or repeated run does nothing.
 */
package app.listener;

import com.bralazo.diwali.deepavali.Activities.ImageViewActivity;

public final class ImageViewFinisher implements Runnable {
    public final ImageViewActivity activity;

    public ImageViewFinisher(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
