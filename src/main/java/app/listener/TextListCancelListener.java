/*
 * Dialog button handler for the text list screen: it cancels the activity's alertDialog field, not
 * the dialog passed to onClick, then runs the activity's back-press handling.
 */
package app.listener;

import android.content.DialogInterface;

import com.bralazo.diwali.deepavali.Activities.TextListActivity;

public final class TextListCancelListener implements DialogInterface.OnClickListener {
    public final TextListActivity activity;

    public TextListCancelListener(TextListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.alertDialog.cancel();
        activity.onBackPressed();
    }
}
