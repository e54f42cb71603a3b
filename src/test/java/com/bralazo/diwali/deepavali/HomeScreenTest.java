/*
 * Exercises MainActivity under Robolectric: the six buttons and their category extras, the
 * content-language prompt, Dexter's permission flow, the drawer's app-language item, the banner
 * slot, and how many starts the rate prompt waits for. Each test builds a fresh home screen with
 * openHome and drains the main looper with idle, so that posted work and dialogs exist before the
 * checks. Preferences are set through TestSupport and read back from the "myPrefs" and
 * "rate_dialog" files. Dialogs are found with ShadowDialog.getLatestDialog, so the order in which
 * they open matters.
 */
package com.bralazo.diwali.deepavali;

import static com.bralazo.diwali.deepavali.TestSupport.app;
import static com.bralazo.diwali.deepavali.TestSupport.grantPermissions;
import static com.bralazo.diwali.deepavali.TestSupport.saveContentLanguage;
import static com.bralazo.diwali.deepavali.TestSupport.tapOnHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bralazo.diwali.deepavali.Activities.ImageListActivity;
import com.bralazo.diwali.deepavali.Activities.ImageListTabbedActivity;
import com.bralazo.diwali.deepavali.Activities.MainActivity;
import com.bralazo.diwali.deepavali.Activities.TextListActivity;
import com.bralazo.diwali.deepavali.Activities.VideoListActivity;
import com.bralazo.diwali.deepavali.Stickers.EntryActivity;
import com.facebook.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(AppTestRunner.class)
public class HomeScreenTest {
    /**
     * Runs every task now queued on the main looper, including those posted by dialogs and by
     * Dexter.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity openHome() {
        // visible attaches the window so that views are laid out and dialogs can show; the idle
        // after it lets the start-up checks finish.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return home;
    }

    /**
     * Checks the button whose text matches exactly; RadioGroup then unchecks the others. No match
     * leaves the group as it was.
     */
    private static void pick(Dialog dialog, String language) {
        RadioGroup group = dialog.findViewById(R.id.radio_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equals(language)) {
                button.setChecked(true);
            }
        }
    }

    @Test
    public void theSixButtonsOpenTheirScreensWithTheirExtras() {
        // A saved content language lets each tap go straight to its screen instead of to the
        // language dialog.
        saveContentLanguage("all");
        // Each row holds a button id, the expected activity and the expected category_id. -1 is
        // also getIntExtra's default, so it passes when the intent carries no category_id.
        Object[][] screens = {{R.id.btnWishes, TextListActivity.class, 1}, {R.id.btnGif, ImageListActivity.class, 13},
                {R.id.btnImages, ImageListTabbedActivity.class, 5}, {R.id.btnStatus, TextListActivity.class, 2},
                {R.id.btnStickers, EntryActivity.class, -1}, {R.id.btnVideoStatus, VideoListActivity.class, -1}};
        for (Object[] screen : screens) {
            Intent intent = tapOnHome((int) screen[0]);
            assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
            // Both sides are boxed Integers, so for {btnGif, ImageListActivity, 13} the intent
            // must carry exactly 13.
            assertEquals(screen[2], intent.getIntExtra("category_id", -1));
        }
    }

    @Test
    public void withoutAContentLanguageAButtonAsksForOneFirst() {
        // Permissions are granted first, so no Dexter request comes before the language dialog.
        grantPermissions();
        MainActivity home = openHome();
        // The check made at start shows the dialog too; it closes with OK
        Dialog atStart = ShadowDialog.getLatestDialog();
        assertTrue(atStart.isShowing());
        atStart.findViewById(R.id.btnOk).performClick();

        // The tap opens a second language dialog, because no language has been saved yet.
        home.wishesButton.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No screen starts while the dialog waits for a choice.
        assertNull(shadowOf(home).getNextStartedActivity());
        pick(dialog, "All");
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        // The label "All" is stored as "all" under the "content" key.
        assertEquals("all", app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("content", null));

        // Now that a language is saved, the same tap opens the screen.
        home.wishesButton.performClick();
        idle();
        assertEquals(TextListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Answers Dexter's permission request as a user would, with storage allowed or not. */
    private static void answerPermissionRequest(MainActivity home, boolean grantStorage) {
        // Dexter starts its own activity to ask; the test builds that activity from the recorded
        // intent.
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        idle();
        // the system's permission screen, which the user answers below
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dexter).getNextStartedActivity().getAction());
        // The permission list is whatever Dexter asked for, read back from the shadow rather than
        // fixed here.
        String[] permissions = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // SET_WALLPAPER is always granted, storage only when grantStorage is set: with
            // grantStorage false, a request for read storage and wallpaper is answered denied,
            // granted.
            boolean granted = grantStorage || permissions[i].equals(Manifest.permission.SET_WALLPAPER);
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (granted) {
                // The grant also goes to the application's shadow, since the results array only
                // informs Dexter while later permission checks read the application.
                shadowOf(app()).grantPermissions(permissions[i]);
            }
        }
        // The same request code Dexter used, so it accepts the answer.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, permissions, results);
        idle();
    }

    @Test
    public void aDeniedPermissionIsAskedForAgainAndAPermanentDenialLeadsToSettings() {
        // No permissions are granted, so opening the home screen starts a Dexter request.
        saveContentLanguage("all");
        MainActivity home = openHome();
        // With a rationale allowed, the storage denial is treated as one that may be asked about
        // again.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        answerPermissionRequest(home, false);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // "Give Permission" checks again; this time the denial is permanent
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        answerPermissionRequest(home, false);
        // The second denial has no rationale, so the dialog that opens is the settings dialog.
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertEquals("GOTO SETTINGS", settings.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The settings intent targets this package through a package-scheme URI.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", open.getAction());
        assertEquals("package:" + app().getPackageName(), open.getDataString());

        // Once everything is granted, a button opens its screen
        home.gifButton.performClick();
        idle();
        answerPermissionRequest(home, true);
        // Once every permission is granted, the GIF screen starts.
        assertEquals(ImageListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawersLanguageItemAppliesTheAppLanguageAndRestarts() {
        grantPermissions();
        saveContentLanguage("all");
        MainActivity home = openHome();
        // Robolectric draws nothing, so the drawer's slide starts but never settles
        List<Integer> drawerStates = new ArrayList<>();
        // Records every drawer state change from the open call onward.
        home.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerStates.add(newState);
            }
        });
        home.openDrawerButton.performClick();
        // Exactly one state change is recorded, which shows that the button did call open.
        assertEquals(Arrays.asList(DrawerLayout.STATE_SETTLING), drawerStates);

        NavigationView navigation = home.findViewById(R.id.nav_view);
        // Selects the menu item as a tap in the drawer would.
        navigation.getMenu().performIdentifierAction(R.id.nav_language, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking the Hindi label must store the code "hi".
        pick(dialog, "हिंदी");
        dialog.findViewById(R.id.btnOk).performClick();

        assertEquals("hi", app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("app", null));
        // The chosen language becomes the first locale of the application's configuration.
        assertEquals(new Locale("hi"), app().getResources().getConfiguration().getLocales().get(0));
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK makes the restart replace the whole task rather than stack a second home
        // screen.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theBannerSlotHoldsTheAdViewWithoutAnAd() {
        grantPermissions();
        saveContentLanguage("all");
        MainActivity home = openHome();
        LinearLayout slot = home.findViewById(R.id.banner_ad);
        // The slot holds exactly one child, the AdView, yet takes no height when no ad is shown.
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof AdView);
        assertEquals(0, slot.getHeight());
    }

    /**
     * Each call counts as one app start. reset drops earlier dialogs, and only a showing platform
     * AlertDialog counts, so the androidx dialogs the home screen uses for language are not
     * mistaken for the rate prompt.
     */
    private static android.app.AlertDialog rateDialogOnNextStart() {
        ShadowDialog.reset();
        openHome();
        Dialog latest = ShadowDialog.getLatestDialog();
        boolean shown = latest instanceof android.app.AlertDialog && latest.isShowing();
        return shown ? (android.app.AlertDialog) latest : null;
    }

    @Test
    public void theRateDialogShowsFromTheFifthStartUntilRatedOrDeclined() {
        grantPermissions();
        saveContentLanguage("all");
        SharedPreferences rate = app().getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
        // Starts 1 to 4 show no prompt; the fifth call below is the first to show it.
        for (int start = 1; start <= 4; start++) {
            assertNull(rateDialogOnNextStart());
        }
        android.app.AlertDialog dialog = rateDialogOnNextStart();
        assertEquals("Rate App", shadowOf(dialog).getTitle().toString());
        // Skip leaves "disabled" false, so the prompt appears again on the next start.
        dialog.getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(rate.getBoolean("disabled", false));

        dialog = rateDialogOnNextStart();
        // The negative button is Feedback, which opens a mailto intent.
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent feedback = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
        // For a mailto URI the scheme-specific part is the address itself.
        assertEquals(app().getString(R.string.email), feedback.getData().getSchemeSpecificPart());
        assertTrue(rate.getBoolean("disabled", false));
        // Once disabled, the prompt no longer appears.
        assertNull(rateDialogOnNextStart());

        // commit writes synchronously, so the next start reads false.
        rate.edit().putBoolean("disabled", false).commit();
        dialog = rateDialogOnNextStart();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Rate opens the store page for this package and also disables the prompt.
        assertEquals("market://details?id=" + app().getPackageName(), shadowOf(app()).getNextStartedActivity().getDataString());
        assertTrue(rate.getBoolean("disabled", false));
    }
}
