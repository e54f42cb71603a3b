/*
 * Checks that screens opened with no network show the offline dialog and close from it.
 * openOffline switches the network off, then builds whichever activity class an intent names, and
 * assertOfflineDialogGoesBack takes the newest alert dialog, presses OK and checks that the screen
 * is finishing. The two helpers are used as a pair, one screen at a time, since the newest dialog
 * must belong to the screen just opened.
 */
package com.bralazo.diwali.deepavali;

import static com.bralazo.diwali.deepavali.TestSupport.app;
import static com.bralazo.diwali.deepavali.TestSupport.goOffline;
import static com.bralazo.diwali.deepavali.TestSupport.saveContentLanguage;
import static com.bralazo.diwali.deepavali.TestSupport.tapOnHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.bralazo.diwali.deepavali.Activities.ImageViewActivity;
import com.bralazo.diwali.deepavali.Activities.SetWallpaper;
import com.bralazo.diwali.deepavali.Activities.TextDetailActivity;
import com.bralazo.diwali.deepavali.Activities.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import apistub.ApiServer;

/**
 * Offline, every screen that reads the API or loads media shows its "No internet connection!"
 * dialog, and its OK goes back.
 */
@RunWith(AppTestRunner.class)
public class OfflineTest {
    /**
     * Idling after OK lets the finish run on the main looper; the screen's class name is the
     * failure message so a failing screen is named.
     */
    private static void assertOfflineDialogGoesBack(Activity screen) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No internet connection!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
    }

    private static Activity openOffline(Intent intent) {
        goOffline();
        try {
            // The class is looked up from the intent's component, so intents built by tapping home
            // buttons can be opened without knowing their target; a missing class fails the test
            // as an AssertionError.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void listScreensFromTheHomeScreen() throws Exception {
        saveContentLanguage("all");
        // One pass per home button that leads to a list screen.
        for (int button : new int[]{R.id.btnWishes, R.id.btnStatus, R.id.btnGif, R.id.btnImages, R.id.btnVideoStatus}) {
            Intent intent = tapOnHome(button);
            assertOfflineDialogGoesBack(openOffline(intent));
        }
    }

    @Test
    public void detailAndMediaScreens() throws Exception {
        ApiServer.shared();
        saveContentLanguage("en");
        // The wishes list is opened while online, before going offline, so the detail screen below
        // has a list to read index 0 from.
        TestSupport.openTextList(R.id.btnWishes);

        assertOfflineDialogGoesBack(openOffline(new Intent(app(), TextDetailActivity.class).putExtra("index", 0)));
        // Each detail or media screen gets only the extras it reads; VideoViewActivity gets none.
        assertOfflineDialogGoesBack(openOffline(new Intent(app(), ImageViewActivity.class).putExtra("type", "gif")));
        assertOfflineDialogGoesBack(openOffline(new Intent(app(), SetWallpaper.class).putExtra("url", "media/image1.png")));
        assertOfflineDialogGoesBack(openOffline(new Intent(app(), VideoViewActivity.class)));
    }
}
