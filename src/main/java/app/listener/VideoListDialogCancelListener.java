/*
 * Dialog button handler for the video list screen that cancels the dialog given at construction
 * and then runs the activity's back-press handling.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bralazo.diwali.deepavali.Activities.VideoListActivity;

public final class VideoListDialogCancelListener implements DialogInterface.OnClickListener {
    public final VideoListActivity activity;
    public final AlertDialog dialog;

    public VideoListDialogCancelListener(VideoListActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog field is reached through "this", so the onClick parameter with the same name
        // is ignored.
        this.dialog.cancel();
        activity.onBackPressed();
    }
}
