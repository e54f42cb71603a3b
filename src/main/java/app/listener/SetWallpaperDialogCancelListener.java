/*
 * Dialog button handler for the wallpaper screen: it cancels the dialog given at construction
 * rather than the dialog passed to onClick, then runs the activity's back-press handling.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bralazo.diwali.deepavali.Activities.SetWallpaper;

public final class SetWallpaperDialogCancelListener implements DialogInterface.OnClickListener {
    public final SetWallpaper activity;
    public final AlertDialog dialog;

    public SetWallpaperDialogCancelListener(SetWallpaper activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.cancel();
        activity.onBackPressed();
    }
}
