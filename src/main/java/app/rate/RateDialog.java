/*
 * Builds the rate prompt as a platform AlertDialog and records in the "rate_dialog" preferences
 * when it should stop appearing. The caller sets title, message, cancelable and themeColor and
 * then calls build. build reads those fields at that moment, so later changes don't reach a dialog
 * already built. build only creates the dialog; showing it is left to the caller.
 */
package app.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app. Rate opens the app's store page and feedback an e-mail to the
 * given address; both store "disabled" in preferences, so the caller stops showing it. Skip only
 * closes it.
 */
public class RateDialog {
    public final Context context;
    public final String email;

    /**
     * These four are read once, inside build; set them before calling it.
     */
    public String message;
    public String title;
    public boolean cancelable = true;
    public int themeColor;
    public int launchesUntilPrompt;
    public RateListener rateListener;
    public FeedbackListener feedbackListener;
    public SkipListener skipListener;

    /**
     * Opened in the constructor as the private "rate_dialog" file, the same one whose "disabled"
     * flag the home screen tests read.
     */
    public SharedPreferences preferences;
    public AlertDialog dialog;

    public RateDialog(Context context, String email) {
        this.context = context;
        this.email = email;
        preferences = context.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
    }

    public void build() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // disable runs before startActivity, so the flag is already written if no
                        // app handles the intent and startActivity throws.
                        disable();
                        // The market scheme with this app's package name opens the app's own store
                        // page.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton("Feedback", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        disable();
                        // The address becomes the mailto URI's scheme-specific part, with no
                        // fragment.
                        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)));
                    }
                })
                .setNeutralButton("Skip", null)
                .create();
        // The colours are set in the show listener because AlertDialog.getButton returns the
        // buttons only once the dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(themeColor);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(themeColor);
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(themeColor);
            }
        });
    }

    public void disable() {
        // apply updates the in-memory preferences at once and writes to disk later, so a
        // getBoolean in the same process sees true straight away.
        preferences.edit().putBoolean("disabled", true).apply();
    }
}
