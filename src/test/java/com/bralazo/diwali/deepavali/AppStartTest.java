/*
 * Drives the launch path with Robolectric. The test asks the package manager for the launcher
 * intent, builds whatever activity that intent names, and checks that the next activity started is
 * MainActivity. The home screen is then built from that very intent, and the main looper is
 * drained so its posted work runs before the buttons are read.
 */
package com.bralazo.diwali.deepavali;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.bralazo.diwali.deepavali.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiServer;

/**
 * The app's start, as a launcher runs it: the launcher activity leads to the home screen. Run alone
 * (README) it starts the API stand-in and prints which screens opened and what the home screen
 * shows.
 */
@RunWith(AppTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensHomeScreenWithSixButtons() throws Exception {
        System.out.println("API stand-in: " + ApiServer.shared().root);
        Application app = RuntimeEnvironment.getApplication();
        // Storage and wallpaper permissions are granted up front, as the home screen tests do
        // before opening it.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.out.println("Application: " + app.getClass().getName());

        // The launcher class comes from the manifest, so the test follows whatever activity the
        // manifest names rather than a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, post-create and resume, which is where the launcher starts the
        // home screen.
        Activity launcher = (Activity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("Opened: " + launcher.getClass().getSimpleName());

        // getNextStartedActivity takes the oldest recorded intent off the application's queue, or
        // returns null if none was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the tasks the home screen posted to the main looper, so its views and title are
        // final.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Opened: " + home.getClass().getSimpleName() + " \"" + home.getTitle() + "\"");

        Button[] buttons = {home.wishesButton, home.gifButton, home.imagesButton, home.statusButton,
                home.stickersButton, home.videoStatusButton};
        for (Button button : buttons) {
            System.out.println("  button: " + button.getText());
        }
        // The array literal holds exactly the six buttons; the text checks confirm that the first
        // and last are wired to the right views.
        assertEquals(6, buttons.length);
        assertEquals("Wishes", home.wishesButton.getText().toString());
        assertEquals("Video Status", home.videoStatusButton.getText().toString());
    }
}
