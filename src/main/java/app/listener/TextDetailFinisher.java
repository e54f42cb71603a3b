/*
 * Runnable that finishes the text detail activity, but only while it is neither destroyed nor
 * already finishing, so a late or repeated run does nothing.
 */
package app.listener;

import com.bralazo.diwali.deepavali.Activities.TextDetailActivity;

public final class TextDetailFinisher implements Runnable {
    public final TextDetailActivity activity;

    public TextDetailFinisher(TextDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
