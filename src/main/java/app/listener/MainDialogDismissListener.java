/*
 * Dialog button handler for the main screen that only cancels the clicked dialog; the constructor
 * ignores the activity it receives.
 */
package app.listener;

import android.content.DialogInterface;

import com.bralazo.diwali.deepavali.Activities.MainActivity;

public class MainDialogDismissListener implements DialogInterface.OnClickListener {

    public MainDialogDismissListener(MainActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
