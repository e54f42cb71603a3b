/*
 * Click handler that applies the language saved in preferences to the app's resources, restarts
 * the main activity in a fresh task, and then dismisses the dialog it was built with.
 */
package app.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.bralazo.diwali.deepavali.Activities.MainActivity;

import java.util.Locale;

public class MainLanguageRestartListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public MainLanguageRestartListener(MainActivity activity, Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.contentHelper.getSavedPreference(activity, "app");

        // Apply the saved language to the app resources
        Context context = activity.getApplicationContext();
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Reads key "app" from the "myPrefs" file, falling back to "en", and lower-cases the
        // value, so a stored "HI" becomes locale "hi".
        configuration.setLocale(new Locale(context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("app", "en")
                .toLowerCase()));
        resources.updateConfiguration(configuration, displayMetrics);

        // Clearing the task and starting a new one recreates the activity, so its views are built
        // under the updated configuration.
        activity.startActivity(activity.getIntent()
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));//Start the same Activity
        dialog.dismiss();
    }
}
