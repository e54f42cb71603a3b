/*
 * Dialog button handler for the main screen that only cancels the clicked dialog; the activity
 * passed in is not kept.
 */
package app.listener;

import android.content.DialogInterface;

import com.bralazo.diwali.deepavali.Activities.MainActivity;

public class MainDialogCancelListener implements DialogInterface.OnClickListener {

    public MainDialogCancelListener(MainActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
