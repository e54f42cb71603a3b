/*
 * Dialog button handler for the image list screen: it cancels the activity's own dialog field, not
 * the dialog passed to onClick, then runs the activity's back-press handling.
 */
package app.listener;

import android.content.DialogInterface;

import com.bralazo.diwali.deepavali.Activities.ImageListActivity;

public final class ImageListCancelListener implements DialogInterface.OnClickListener {
    public final ImageListActivity activity;

    public ImageListCancelListener(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dialog.cancel();
        activity.onBackPressed();
    }
}
