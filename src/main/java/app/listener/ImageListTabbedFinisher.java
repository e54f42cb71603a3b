/*
 * Runnable that finishes the tabbed image list activity, but only while it is neither destroyed
 * nor already finishing, so a late or repeated run does nothing.
 */
package app.listener;

import com.bralazo.diwali.deepavali.Activities.ImageListTabbedActivity;

public final class ImageListTabbedFinisher implements Runnable {
    public final ImageListTabbedActivity activity;

    public ImageListTabbedFinisher(ImageListTabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
