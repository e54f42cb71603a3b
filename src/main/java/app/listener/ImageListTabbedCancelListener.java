/*
 * Dialog button handler for the tabbed image list screen: it cancels the activity's own dialog
 * field, ignoring the dialog passed to onClick, then runs the activity's back-press handling.
 */
package app.listener;

import android.content.DialogInterface;

import com.bralazo.diwali.deepavali.Activities.ImageListTabbedActivity;

public final class ImageListTabbedCancelListener implements DialogInterface.OnClickListener {
    public final ImageListTabbedActivity activity;

    public ImageListTabbedCancelListener(ImageListTabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dialog.cancel();
        activity.onBackPressed();
    }
}
