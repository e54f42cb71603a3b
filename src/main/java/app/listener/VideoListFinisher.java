/*
 * Runnable that finishes the video list activity only when it is neither destroyed nor already
 * finishing, so a late or repeated run does nothing.
 */
package app.listener;

import com.bralazo.diwali.deepavali.Activities.VideoListActivity;

public final class VideoListFinisher implements Runnable {
    public final VideoListActivity activity;

    public VideoListFinisher(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
