package com.bralazo.diwali.deepavali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bralazo.diwali.deepavali.Activities.MainActivity;
import com.bralazo.diwali.deepavali.Activities.TextListActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/**
 * What the tests share: the home screen as a user opens screens from it, waiting for the API's
 * answers, and going offline.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static Menu toolbarMenu(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.SET_WALLPAPER, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void saveContentLanguage(String language) {
        app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putString("content", language).commit();
    }

    /**
     * Taps a home screen button, with the permissions granted and a content language saved, and
     * returns the screen's intent that the tap started.
     */
    public static Intent tapOnHome(int buttonId) {
        grantPermissions();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Opens a text list from the home screen, with page 0 loaded. */
    public static TextListActivity openTextList(int buttonId) {
        TextListActivity.pageNumber = 0;
        TextListActivity list = open(TextListActivity.class, tapOnHome(buttonId));
        waitUntil(() -> TextListActivity.textAdapter != null && TextListActivity.textAdapter.texts != null && !list.loading);
        return list;
    }

    /** The next screen started, past the system's permission requests. */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** Runs the main looper until the condition holds, as the API's answers arrive. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /**
     * Shared storage as on a device, where Pictures sits inside the external storage directory
     * (Robolectric keeps the two apart, and gives each test new ones, while FileProvider keeps the
     * roots it read first).
     */
    public static void useDeviceStorageLayout() throws ReflectiveOperationException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Opens the screen while the API answers every call with an error status and no body, and
     * returns it once it has reported the error and closed.
     */
    public static <T extends Activity> T openWhileTheApiFails(Class<T> type, Intent intent) throws IOException {
        HttpServer http = ApiServer.shared().server;
        http.removeContext("/");
        http.createContext("/", exchange -> ApiServer.send(exchange, 500, "text/plain", new byte[0]));
        try {
            T screen = open(type, intent);
            waitUntil(screen::isFinishing);
            assertEquals("Error! Try again later", ShadowToast.getTextOfLatestToast());
            return screen;
        } finally {
            http.removeContext("/");
            http.createContext("/", ApiServer.shared()::handle);
        }
    }

    public static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setDefaultNetworkActive(false);
    }
}
