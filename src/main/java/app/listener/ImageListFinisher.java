/*
 * Runnable that finishes the image list activity only when it is neither destroyed nor already
 * finishing, so a late or repeated run does nothing.
 */
package app.listener;

import com.bralazo.diwali.deepavali.Activities.ImageListActivity;

public final class ImageListFinisher implements Runnable {
    public final ImageListActivity activity;

    public ImageListFinisher(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
