/*
 * Dialog button handler that closes the clicked dialog and opens this app's details page in the
 * system settings.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.bralazo.diwali.deepavali.Activities.MainActivity;

public class AppSettingsOpenListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public AppSettingsOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        // Open this app's details page in the system settings
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme plus this app's package name tells the details-settings screen
        // which app to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
