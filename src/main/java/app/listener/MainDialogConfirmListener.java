/*
 * Confirm-button handler for a main-screen dialog: it cancels the dialog first, then asks the main
 * activity to run its permission check.
 */
package app.listener;

import android.content.DialogInterface;

import com.bralazo.diwali.deepavali.Activities.MainActivity;

public class MainDialogConfirmListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public MainDialogConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        activity.checkPermissions();
    }
}
