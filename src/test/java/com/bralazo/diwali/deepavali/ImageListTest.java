/*
 * Drives the GIF grid and the tabbed images/rangoli screens as opened from the home screen,
 * checking paging, the viewer intent a tap starts, the action bar title per tab, and how failed or
 * late answers are handled. The screens keep their lists, adapters and page counters in static
 * fields, so the tests read those fields directly and wait on them with waitUntil while loading
 * runs in the background. Those statics outlive a single test, so a test resets the counters it
 * asserts on before opening a screen.
 */
package com.bralazo.diwali.deepavali;

import static com.bralazo.diwali.deepavali.TestSupport.open;
import static com.bralazo.diwali.deepavali.TestSupport.saveContentLanguage;
import static com.bralazo.diwali.deepavali.TestSupport.tapOnHome;
import static com.bralazo.diwali.deepavali.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.diwali.deepavali.Activities.ImageListActivity;
import com.bralazo.diwali.deepavali.Activities.ImageListTabbedActivity;
import com.bralazo.diwali.deepavali.Activities.ImageViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.data.ImageListFragment;
import app.data.RangoliFragment;

import apistub.ApiServer;

@RunWith(AppTestRunner.class)
public class ImageListTest {
    @Before
    public void setUp() throws Exception {
        ApiServer.shared();
        saveContentLanguage("all");
    }

    /**
     * Scrolls to the top and idles the main looper so the layout manager has a laid-out view for
     * position 0; without the idle, findViewByPosition can return null. It clicks that cell,
     * checks the started intent targets ImageViewActivity at index 0, and returns it so callers
     * can check the type extra.
     */
    private static Intent tapFirst(RecyclerView grid) {
        grid.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        grid.getLayoutManager().findViewByPosition(0).performClick();
        Intent viewer = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("index", -1));
        return viewer;
    }

    @Test
    public void gifGridLoadsPagesAndOpensTheViewerAsGif() {
        // page is static, so it is cleared here so the later checks against 1 count only this
        // test's paging.
        ImageListActivity.page = 0;
        ImageListActivity grid = open(ImageListActivity.class, tapOnHome(R.id.btnGif));
        // The GIF button selects category 13, which the viewer intent must carry on.
        assertEquals(13, ImageListActivity.categoryId);
        // Loading is asynchronous; all three conditions must hold before the first page of 50
        // items can be checked.
        waitUntil(() -> ImageListActivity.imageAdapter != null && ImageListActivity.items != null && !grid.loading);
        assertEquals(50, ImageListActivity.items.size());
        assertTrue(ImageListActivity.items.get(0).getPath().endsWith("/media/gif1.gif"));

        // Reaching the last item of the first page (index 49) fetches the next page: 50 + 5 = 55
        // items and the page counter moves from 0 to 1.
        grid.recyclerView.scrollToPosition(49);
        waitUntil(() -> ImageListActivity.items.size() == 55 && !grid.loading);
        assertEquals(1, ImageListActivity.page);
        // Everything is loaded, so the end of the grid asks for no further page
        grid.recyclerView.scrollToPosition(54);
        waitUntil(() -> !grid.loading);
        assertEquals(1, ImageListActivity.page);

        // The viewer intent takes its type and category from the grid it was opened from.
        Intent viewer = tapFirst(grid.recyclerView);
        assertEquals("gif", viewer.getStringExtra("type"));
        assertEquals(13, viewer.getIntExtra("category_id", 0));
    }

    @Test
    public void imageAndRangoliTabsLoadPageAndTitleTheActionBar() {
        ImageListTabbedActivity tabs = open(ImageListTabbedActivity.class, tapOnHome(R.id.btnImages));
        // Both fragments load their own first page of 50 in parallel, so the test waits for both.
        waitUntil(() -> ImageListFragment.loadedItems != null && RangoliFragment.loadedItems != null
                && ImageListFragment.adapter.getItemCount() == 50 && RangoliFragment.adapter.getItemCount() == 50);
        // The two lists are told apart by their id ranges, starting at 5000 and 15000.
        assertEquals(5000, (int) ImageListFragment.loadedItems.get(0).getId());
        assertEquals(15000, (int) RangoliFragment.loadedItems.get(0).getId());
        assertEquals("Deepavali Images", tabs.getSupportActionBar().getTitle().toString());

        // Each tab pages on its own, in the same way as the GIF grid.
        tabs.imagesFragment.recyclerView.scrollToPosition(49);
        waitUntil(() -> ImageListFragment.loadedItems.size() == 55);
        assertEquals("images", tapFirst(tabs.imagesFragment.recyclerView).getStringExtra("type"));

        // Moving to tab 1 also changes the action bar title.
        tabs.viewPager.setCurrentItem(1);
        assertEquals("Deepavali Rangoli", tabs.getSupportActionBar().getTitle().toString());
        tabs.rangoliFragment.recyclerView.scrollToPosition(49);
        waitUntil(() -> RangoliFragment.loadedItems.size() == 55);
        assertEquals("rangoli", tapFirst(tabs.rangoliFragment.recyclerView).getStringExtra("type"));
    }

    @Test
    public void anErrorAnswerIsReportedAndClosesTheGridsAndTheirSpinners() throws Exception {
        // The GIF grid's spinner is checked as soon as the screen is open, while the two
        // fragments' spinners are polled until both are gone.
        ImageListActivity gifs = TestSupport.openWhileTheApiFails(ImageListActivity.class, tapOnHome(R.id.btnGif));
        assertEquals(View.GONE, gifs.progressLayout.getVisibility());
        ImageListTabbedActivity tabs = TestSupport.openWhileTheApiFails(ImageListTabbedActivity.class, tapOnHome(R.id.btnImages));
        waitUntil(() -> tabs.imagesFragment.progressView.getVisibility() == View.GONE
                && tabs.rangoliFragment.progressView.getVisibility() == View.GONE);
    }

    @Test
    public void aFirstPageArrivingAfterTheTabsClosedIsDropped() {
        // Built through a controller rather than open so the test can destroy the activity itself.
        ActivityController<ImageListTabbedActivity> controller = Robolectric.buildActivity(ImageListTabbedActivity.class, tapOnHome(R.id.btnImages)).setup();
        ImageListFragment images = controller.get().imagesFragment;
        waitUntil(() -> ImageListFragment.adapter != null && !images.loading);
        // Clearing the adapter, list and offset makes the next loadImages call ask for the first
        // page again, so its arrival would show up in loadedItems.
        ImageListFragment.adapter = null;
        ImageListFragment.loadedItems = null;
        ImageListFragment.pageOffset = 0;
        // Destroying before loading means the answer comes back after the tabs have closed.
        controller.destroy();
        images.loadImages();
        // The spinner is still hidden, but loadedItems staying null shows the late page was
        // discarded.
        waitUntil(() -> images.progressView.getVisibility() == View.GONE);
        assertNull(ImageListFragment.loadedItems);
    }
}
