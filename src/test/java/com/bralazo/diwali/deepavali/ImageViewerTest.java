/*
 * Opens ImageViewActivity by tapping the first cell of a grid, then tests arrow and swipe
 * navigation, fetching more items near the end, the media-type rule, and the download, share and
 * wallpaper actions. Each setUp sets English-independent content ("all"), clears the static page
 * counter and sets up device storage so the file paths built by ShareHelper can be created. The
 * stub server's counts list records each reported action as "5/<action>/<id>/<type>", which the
 * tests poll to confirm the viewer reported it.
 */
package com.bralazo.diwali.deepavali;

import static com.bralazo.diwali.deepavali.TestSupport.app;
import static com.bralazo.diwali.deepavali.TestSupport.nextStarted;
import static com.bralazo.diwali.deepavali.TestSupport.open;
import static com.bralazo.diwali.deepavali.TestSupport.saveContentLanguage;
import static com.bralazo.diwali.deepavali.TestSupport.tapOnHome;
import static com.bralazo.diwali.deepavali.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.diwali.deepavali.Activities.ImageListActivity;
import com.bralazo.diwali.deepavali.Activities.ImageListTabbedActivity;
import com.bralazo.diwali.deepavali.Activities.ImageViewActivity;
import com.bralazo.diwali.deepavali.Activities.SetWallpaper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import apistub.ApiServer;
import app.data.ImageListFragment;
import app.data.RangoliFragment;
import app.share.ShareHelper;

@RunWith(AppTestRunner.class)
public class ImageViewerTest {
    /**
     * Kept so tests can inspect server.counts after an action.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.shared();
        saveContentLanguage("all");
        ImageListActivity.page = 0;
        TestSupport.useDeviceStorageLayout();
    }

    /**
     * Opens the viewer with the exact intent the grid started, so the viewer sees the same extras
     * a real tap would give it.
     */
    private static ImageViewActivity tapInGrid(Activity list, RecyclerView grid) {
        grid.getLayoutManager().findViewByPosition(0).performClick();
        return open(ImageViewActivity.class, nextStarted(list));
    }

    /**
     * "gif" goes through the GIF grid; any other type opens the tabbed screen and waits for both
     * fragments, with "rangoli" switching to tab 1 first and everything else tapping the images
     * tab.
     */
    private static ImageViewActivity openViewer(String type) {
        if (type.equals("gif")) {
            ImageListActivity list = open(ImageListActivity.class, tapOnHome(R.id.btnGif));
            waitUntil(() -> ImageListActivity.items != null && ImageListActivity.items.size() == 50 && !list.loading);
            return tapInGrid(list, list.recyclerView);
        }
        ImageListTabbedActivity tabs = open(ImageListTabbedActivity.class, tapOnHome(R.id.btnImages));
        waitUntil(() -> ImageListFragment.adapter != null && RangoliFragment.adapter != null
                && ImageListFragment.loadedItems != null && RangoliFragment.loadedItems != null);
        if (type.equals("rangoli")) {
            tabs.viewPager.setCurrentItem(1);
            return tapInGrid(tabs, tabs.rangoliFragment.recyclerView);
        }
        return tapInGrid(tabs, tabs.imagesFragment.recyclerView);
    }

    private static void swipeTo(ImageViewActivity viewer, int position) {
        // Passing false skips smooth scrolling so the page changes at once, and idling runs the
        // page-change callbacks before the caller asserts.
        viewer.viewPager.getViewPager().setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipesAndArrowsMoveAndTheArrowsDimAtTheEnds() {
        ImageViewActivity viewer = openViewer("images");
        assertEquals(0, viewer.position);
        // At the first item the left arrow is dimmed to 0.4; after one step right it returns to 1.
        assertEquals(0.4f, viewer.leftArrow.getAlpha(), 0);
        assertEquals(View.VISIBLE, viewer.wallpaperButton.getVisibility());
        viewer.rightArrow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewer.viewPager.getViewPager().getCurrentItem());
        // itemId follows the page: position 1 of the images list is 5000 + 1.
        assertEquals(5001, (int) viewer.itemId);
        assertEquals(1f, viewer.leftArrow.getAlpha(), 0);
        viewer.leftArrow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, (int) viewer.itemId);

        // Position 47 is the third from the end of 50 items (50 - 3), which makes the viewer fetch
        // the next page and grow to 55.
        swipeTo(viewer, 47);
        waitUntil(() -> viewer.itemCount == 55);
        swipeTo(viewer, 54);
        // At the last item (54) the right arrow is dimmed and clicking it leaves the position at
        // 54.
        assertEquals(0.4f, viewer.rightArrow.getAlpha(), 0);
        viewer.rightArrow.performClick();
        assertEquals(54, viewer.position);
    }

    @Test
    public void theNextPageIsFetchedNearTheEndAndCanBeSwipedInto() {
        String[] types = {"images", "rangoli", "gif"};
        // Ids in each list rise by one per position from these starts, so position 54 holds, e.g.,
        // 5000 + 54 = 5054.
        int[] firstIds = {5000, 15000, 13000};
        ImageViewActivity viewer = null;
        for (int i = 0; i < types.length; i++) {
            viewer = openViewer(types[i]);
            // Copied into a local that is never reassigned so the lambda below can capture it.
            ImageViewActivity shown = viewer;
            assertEquals(types[i], viewer.type);
            swipeTo(viewer, 47);
            waitUntil(() -> shown.itemCount == 55);
            assertEquals(55, viewer.viewPager.getViewPager().getAdapter().getCount());
            swipeTo(viewer, 54);
            assertEquals(firstIds[i] + 54, (int) viewer.itemId);
        }
        // With every item loaded, the third item from the end asks for nothing more
        assertEquals(1, ImageListActivity.page);
        swipeTo(viewer, 52);
        assertEquals(1, ImageListActivity.page);
    }

    @Test
    public void theMediaTypeFollowsTheExtension() {
        // Lower-case jpeg, mp4 and gif endings map to image, video and gif.
        assertEquals("image", ShareHelper.getMediaType("http://host/a.jpeg"));
        assertEquals("video", ShareHelper.getMediaType("http://host/a.mp4"));
        assertEquals("gif", ShareHelper.getMediaType("http://host/a.gif"));
        // anything else, an upper-case extension too, counts as a GIF
        assertEquals("gif", ShareHelper.getMediaType("http://host/a.JPG"));
        assertEquals("gif", ShareHelper.getMediaType("http://host/a"));
    }

    @Test
    public void gifsHideTheWallpaperButton() {
        // The wallpaper button is hidden for GIFs but visible for images, as the first test shows.
        ImageViewActivity viewer = openViewer("gif");
        assertEquals(View.GONE, viewer.wallpaperButton.getVisibility());
    }

    @Test
    public void downloadFetchesTheFileAndTheBroadcastFinishesTheAction() throws Exception {
        ImageViewActivity viewer = openViewer("images");
        // A ShareHelper on the viewer builds the same target path the viewer's own download uses,
        // so the test knows where the file will land.
        ShareHelper files = new ShareHelper(viewer);
        String saved = files.buildFilePath(5000, viewer.path);
        assertTrue(saved.endsWith("/Pictures/Deepavali/5000_Deepavali_IMAGE.png"));

        // No file exists yet, so the click shows the progress dialog and queues exactly one
        // DownloadManager request from viewer.path to that file.
        viewer.downloadButton.performClick();
        assertTrue(viewer.progressDialog.isShowing());
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse(viewer.path), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
        assertEquals(Uri.fromFile(new File(saved)), shadowOf(shadowOf(downloads).getRequest(0)).getDestination());

        // The test creates the file itself before broadcasting completion, so the viewer finds it
        // when the broadcast closes the dialog.
        new File(saved).getParentFile().mkdirs();
        new File(saved).createNewFile();
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!viewer.progressDialog.isShowing());
        assertEquals("Image saved successfully in Gallery.", ShadowToast.getTextOfLatestToast());

        // Once saved, the action runs at once
        ShadowToast.reset();
        // With the file on disk the action finishes at once: the toast shows again and no second
        // request is queued.
        viewer.downloadButton.performClick();
        assertEquals("Image saved successfully in Gallery.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The download is still reported for both clicks, so the count reaches 2.
        waitUntil(() -> server.counts.stream().filter(c -> c.equals("5/download/5000/image")).count() == 2);
    }

    @Test
    public void sharesSendTheSavedFileThroughTheFileProviderToEachApp() throws Exception {
        ImageViewActivity viewer = openViewer("images");
        ShareHelper files = new ShareHelper(viewer);
        // Creating the file for item 5000 makes every share below go out at once instead of
        // waiting for a download.
        File saved = new File(files.buildFilePath(5000, viewer.path));
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        // The expected FileProvider URI uses the package name as authority and the file name under
        // pictures/Deepavali.
        Uri content = Uri.parse("content://" + app().getPackageName() + "/pictures/Deepavali/" + saved.getName());

        // Messenger is not installed, so only a toast appears; WhatsApp and Instagram are then
        // installed into the shadow package manager so their targeted intents can start.
        viewer.messengerButton.performClick();
        assertEquals("Facebook messenger isn't installed!", ShadowToast.getTextOfLatestToast());
        for (String app : new String[]{"com.whatsapp", "com.instagram.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
        viewer.whatsappButton.performClick();
        Intent whatsApp = nextStarted(viewer);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("image/*", whatsApp.getType());
        assertEquals(content, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        viewer.instagramButton.performClick();
        assertEquals("com.instagram.android", nextStarted(viewer).getPackage());
        // The generic share is an ACTION_SEND with no target package.
        viewer.shareButton.performClick();
        Intent any = nextStarted(viewer);
        assertEquals(Intent.ACTION_SEND, any.getAction());
        assertEquals(null, any.getPackage());

        // Not saved yet: the share waits for the download
        swipeTo(viewer, 1);
        viewer.whatsappButton.performClick();
        assertEquals("whatsapp", viewer.pendingAction);
        new File(files.buildFilePath(5001, viewer.path)).createNewFile();
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.whatsapp", nextStarted(viewer).getPackage());

        // Every action on item 5000 is reported, Messenger's too, even though that app was
        // missing.
        for (String action : new String[]{"messenger", "whatsapp", "instagram", "share"}) {
            waitUntil(() -> server.counts.contains("5/" + action + "/5000/image"));
        }
    }

    @Test
    public void setWallpaperSetsTheCroppedImage() throws Exception {
        ImageViewActivity viewer = openViewer("images");
        // The wallpaper screen receives the viewer's image URL as the "url" extra.
        viewer.wallpaperButton.performClick();
        Intent intent = nextStarted(viewer);
        assertEquals(viewer.path, intent.getStringExtra("url"));
        SetWallpaper wallpaper = open(SetWallpaper.class, intent);
        // Cropping is polled because the image loads asynchronously before a crop exists.
        waitUntil(() -> wallpaper.cropImageView.getCroppedImage() != null);
        assertEquals(480, wallpaper.cropImageView.getCroppedImage().getWidth());

        wallpaper.findViewById(R.id.btn_set_wallpaper).performClick();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        WallpaperManager manager = WallpaperManager.getInstance(app());
        assertEquals(720, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
        // Setting the wallpaper is reported like the other actions, as "wallpaper" for item 5000.
        waitUntil(() -> server.counts.contains("5/wallpaper/5000/image"));
    }
}
