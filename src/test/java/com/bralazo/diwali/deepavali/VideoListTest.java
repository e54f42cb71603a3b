/*
 * Tests the video list against the stub API: the first page of 50 with its title and thumbnail,
 * opening a video from a row, fetching the next page by scrolling, and the error case. setUp saves
 * the language all so the home screen has a content language before the tap.
 */
package com.bralazo.diwali.deepavali;

import static com.bralazo.diwali.deepavali.TestSupport.open;
import static com.bralazo.diwali.deepavali.TestSupport.saveContentLanguage;
import static com.bralazo.diwali.deepavali.TestSupport.tapOnHome;
import static com.bralazo.diwali.deepavali.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.diwali.deepavali.Activities.VideoListActivity;
import com.bralazo.diwali.deepavali.Activities.VideoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import apistub.ApiServer;

@RunWith(AppTestRunner.class)
public class VideoListTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.shared();
        saveContentLanguage("all");
    }

    @Test
    public void videosLoadWithTitlesAndThumbnailsPageAndOpenTheVideoScreen() {
        VideoListActivity list = open(VideoListActivity.class, tapOnHome(R.id.btnVideoStatus));
        // Waits until the adapter exists and no page is loading, so the first page has been
        // handled.
        waitUntil(() -> list.videoAdapter != null && !list.loading);
        assertEquals(50, list.videoAdapter.getItemCount());
        View row = list.layoutManager.findViewByPosition(0);
        assertEquals("Diwali video 1", ((TextView) row.findViewById(R.id.txtTitleVideoList)).getText().toString());
        // Thumbnail addresses point at the stub server's root.
        assertEquals(server.root + "media/video_thumb.png", list.videoAdapter.videos.get(0).getThumbnail());
        // The thumbnail replaces the 64 px placeholder once it is loaded
        ImageView thumbnail = row.findViewById(R.id.imgThumbVideoList);
        // The 64 px width belongs to the placeholder, so any other intrinsic width means the
        // downloaded image has been set.
        waitUntil(() -> thumbnail.getDrawable() != null && thumbnail.getDrawable().getIntrinsicWidth() != 64);

        row.performClick();
        Intent video = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        // The row click passes the video's id and address to the player screen.
        assertEquals(12000, video.getIntExtra("video_id", 0));
        assertEquals(server.root + "media/video1.mp4", video.getStringExtra("video_url"));

        list.videoRecycler.scrollToPosition(49);
        // Scrolling to row 49 fetches page 1 with the last 5 videos.
        waitUntil(() -> list.videoAdapter.getItemCount() == 55 && !list.loading);
        assertEquals(1, list.pageNumber);
    }

    @Test
    public void anErrorAnswerIsReportedAndClosesTheList() throws Exception {
        VideoListActivity list = TestSupport.openWhileTheApiFails(VideoListActivity.class, tapOnHome(R.id.btnVideoStatus));
        // After the error closes the screen, the progress bar must be hidden.
        assertEquals(View.GONE, list.progressBar.getVisibility());
    }
}
