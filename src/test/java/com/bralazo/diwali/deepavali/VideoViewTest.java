/*
 * Tests the video player screen, opened with the intent that a click on the first row of the video
 * list produces. The player plays the video's address unless a saved copy exists at the path
 * ShareHelper builds, and then it plays that file. Download and share buttons act at once when the
 * saved file exists; otherwise they enqueue a DownloadManager request and finish their action when
 * ACTION_DOWNLOAD_COMPLETE arrives. The tests complete a download themselves by creating the file
 * and sending that broadcast. setUp arranges device-like storage so those paths line up.
 */
package com.bralazo.diwali.deepavali;

import static com.bralazo.diwali.deepavali.TestSupport.app;
import static com.bralazo.diwali.deepavali.TestSupport.saveContentLanguage;
import static com.bralazo.diwali.deepavali.TestSupport.tapOnHome;
import static com.bralazo.diwali.deepavali.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.diwali.deepavali.Activities.VideoListActivity;
import com.bralazo.diwali.deepavali.Activities.VideoViewActivity;
import com.facebook.ads.AdOptionsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import apistub.ApiServer;
import app.ads.NativeAdHolder;
import app.share.ShareHelper;

@RunWith(AppTestRunner.class)
public class VideoViewTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.shared();
        saveContentLanguage("all");
        // Puts Pictures inside the external storage directory and clears FileProvider's cached
        // roots, as Robolectric gives each test fresh directories.
        TestSupport.useDeviceStorageLayout();
    }

    /**
     * Goes through the list so the intent carries what the list sends: id 12000 and the stub's
     * video1.mp4 address for the first row.
     */
    private Intent videoIntent() {
        VideoListActivity list = TestSupport.open(VideoListActivity.class, tapOnHome(R.id.btnVideoStatus));
        waitUntil(() -> list.videoAdapter != null && !list.loading);
        list.layoutManager.findViewByPosition(0).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Builds the same path the screen checks for a saved copy, from the intent's id and address.
     */
    private static File savedCopy(Intent video) {
        return new File(new ShareHelper(app()).buildFilePath(video.getIntExtra("video_id", 0), video.getStringExtra("video_url")));
    }

    @Test
    public void theVideosAddressPlaysAndPauseResumeAndBackControlThePlayer() {
        Intent video = videoIntent();
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class, video).setup();
        VideoViewActivity screen = controller.get();
        // The view shows the screen's own player, whose media item is the video's address, and
        // playback starts as soon as it is ready.
        assertSame(screen.player, screen.playerView.getPlayer());
        assertEquals(server.root + "media/video1.mp4",
                screen.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(screen.player.getPlayWhenReady());

        // Pausing the activity stops playback, and resuming restarts it.
        controller.pause();
        assertFalse(screen.player.getPlayWhenReady());
        controller.resume();
        assertTrue(screen.player.getPlayWhenReady());

        // Back releases the player, detaches it from the view and finishes the screen.
        screen.onBackPressed();
        assertNull(screen.player);
        assertNull(screen.playerView.getPlayer());
        assertTrue(screen.isFinishing());
        // releasing again, as onDestroy does, finds no player
        controller.destroy();
        assertNull(screen.player);
    }

    @Test
    public void aSavedCopyPlaysInsteadOfTheAddress() throws Exception {
        Intent video = videoIntent();
        File saved = savedCopy(video);
        saved.getParentFile().mkdirs();
        // An empty file at that path is enough for the player to take the path instead of the
        // address.
        saved.createNewFile();
        VideoViewActivity screen = Robolectric.buildActivity(VideoViewActivity.class, video).setup().get();
        assertEquals(saved.getPath(), screen.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void theNativeAdBlockIsBuiltWithoutAnAd() {
        VideoViewActivity screen = Robolectric.buildActivity(VideoViewActivity.class, videoIntent()).setup().get();
        LinearLayout container = screen.findViewById(R.id.native_ad_container);
        // With no ad loaded, the shared ad view still fills the container, with an AdOptionsView,
        // an empty title and an invisible call-to-action button.
        assertSame(NativeAdHolder.adView, container.getChildAt(0));
        LinearLayout choices = NativeAdHolder.adView.findViewById(R.id.ad_choices_container);
        assertTrue(choices.getChildAt(0) instanceof AdOptionsView);
        assertEquals("", ((TextView) NativeAdHolder.adView.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(View.INVISIBLE, NativeAdHolder.adView.findViewById(R.id.native_ad_call_to_action).getVisibility());
    }

    @Test
    public void eachCompletedDownloadFinishesItsActionOnceAlsoWhileTheScreenIsAway() throws Exception {
        Intent video = videoIntent();
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class, video).setup();
        VideoViewActivity screen = controller.get();
        File saved = savedCopy(video);
        saved.getParentFile().mkdirs();
        // Resets the toast count so the assertions count only this test's toasts.
        ShadowToast.reset();

        screen.downloadButton.performClick();
        // The file appears only after the click, so the download waits for the broadcast instead
        // of finishing at once.
        saved.createNewFile();
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());

        // The user leaves while the next download runs, and it completes meanwhile
        saved.delete();
        screen.downloadButton.performClick();
        // The second broadcast arrives while the activity is paused and stopped.
        controller.pause().stop();
        saved.createNewFile();
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        // After the user returns, the progress dialog is closed and there is a second toast but
        // not a third, so the first download's completion did not run again.
        assertFalse(screen.progressDialog.isShowing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void downloadAndSharesWaitForTheFileOrActAtOnce() throws Exception {
        Intent video = videoIntent();
        VideoViewActivity screen = Robolectric.buildActivity(VideoViewActivity.class, video).setup().get();
        File saved = savedCopy(video);
        // The saved copy sits under Pictures/Deepavali and is named from the video id.
        assertTrue(saved.getPath().endsWith("/Pictures/Deepavali/12000_Deepavali_VIDEO.mp4"));

        screen.downloadButton.performClick();
        // Downloading pauses playback, shows a progress dialog and enqueues one request.
        assertFalse(screen.player.getPlayWhenReady());
        assertTrue(screen.progressDialog.isShowing());
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast, with the file in place, closes the dialog and confirms the save.
        assertFalse(screen.progressDialog.isShowing());
        assertEquals("Video saved successfully in Gallery.", ShadowToast.getTextOfLatestToast());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app().getPackageManager()).installPackage(whatsApp);
        screen.whatsappButton.performClick();
        // With the file saved, WhatsApp sharing starts at once with a video type; nextStarted
        // skips any permission request started before it.
        Intent shared = TestSupport.nextStarted(screen);
        assertEquals("com.whatsapp", shared.getPackage());
        assertEquals("video/*", shared.getType());
        screen.instagramButton.performClick();
        // Instagram is not installed, so that button shows a toast.
        assertEquals("Instagram isn't installed!", ShadowToast.getTextOfLatestToast());
        screen.shareButton.performClick();
        assertEquals(Intent.ACTION_SEND, TestSupport.nextStarted(screen).getAction());

        // Without the file, a share waits for the download-complete broadcast
        saved.delete();
        // With the file gone, the Messenger button records its action as pending and enqueues a
        // second download.
        screen.messengerButton.performClick();
        assertEquals("messenger", screen.pendingAction);
        assertEquals(2, shadowOf(downloads).getRequestCount());
        saved.createNewFile();
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        // Completing that download runs the pending action, which ends in the Messenger toast
        // since no Messenger package is installed.
        assertEquals("Facebook messenger isn't installed!", ShadowToast.getTextOfLatestToast());
    }
}
