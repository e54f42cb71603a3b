/*
 * Runnable that finishes the text list activity only when it is neither destroyed nor already
 * finishing, so a late or repeated run does nothing.
 */
package app.listener;

import com.bralazo.diwali.deepavali.Activities.TextListActivity;

public final class TextListFinisher implements Runnable {
    public final TextListActivity activity;

    public TextListFinisher(TextListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
