/*
 * Touch listener that consumes every touch while the text detail screen's navigationEnabled flag
 * is false and lets touches through once it is true.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

import com.bralazo.diwali.deepavali.Activities.TextDetailActivity;

public final class TextDetailTouchBlocker implements View.OnTouchListener {
    public final TextDetailActivity activity;

    public TextDetailTouchBlocker(TextDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return !activity.navigationEnabled;
    }
}
