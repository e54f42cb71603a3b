/*
 * Tests the detail screen opened from the English wishes list, where row n holds the item with id
 * 1000 + n, by clicking a row and opening the started intent. The detail screen shares the list's
 * static state on TextListActivity. Paging in the detail therefore also advances
 * TextListActivity.pageNumber, and clearing loadedItems leaves it nothing to show.
 */
package com.bralazo.diwali.deepavali;

import static com.bralazo.diwali.deepavali.TestSupport.open;
import static com.bralazo.diwali.deepavali.TestSupport.saveContentLanguage;
import static com.bralazo.diwali.deepavali.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralazo.diwali.deepavali.Activities.TextDetailActivity;
import com.bralazo.diwali.deepavali.Activities.TextListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import apistub.ApiServer;

@RunWith(AppTestRunner.class)
public class TextDetailTest {
    /**
     * Shared stub API, whose counts the tests search for each action's report.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.shared();
    }

    private TextDetailActivity openDetailAtRow(int row) {
        saveContentLanguage("en");
        TextListActivity list = TestSupport.openTextList(R.id.btnWishes);
        list.layoutManager.findViewByPosition(row).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        // The row's position travels as the index extra.
        assertEquals(row, detail.getIntExtra("index", -1));
        return open(TextDetailActivity.class, detail);
    }

    @Test
    public void arrowsAndSwipesMoveThroughTheListAndTheNextPageIsFetchedNearItsEnd() {
        TextDetailActivity detail = openDetailAtRow(2);
        assertEquals(2, detail.currentIndex);
        assertEquals(1002, detail.itemId);

        detail.rightArrowButton.performClick();
        assertEquals(3, detail.viewPager.getViewPager().getCurrentItem());
        detail.leftArrowButton.performClick();
        detail.leftArrowButton.performClick();
        assertEquals(1, detail.viewPager.getViewPager().getCurrentItem());
        assertEquals(1001, detail.itemId);

        // The third item from the end asks for the next page, which can then be swiped into
        detail.viewPager.getViewPager().setCurrentItem(47, false);
        // The first page holds 50 items and the fetch brings the remaining 5 of 55. pageNumber
        // counts from 0, so 1 means the second page.
        waitUntil(() -> detail.itemCount == 55);
        assertEquals(1, TextListActivity.pageNumber);
        detail.viewPager.getViewPager().setCurrentItem(54, false);
        // Index 54 is past the first page and shows id 1000 + 54.
        assertEquals(1054, detail.itemId);
        assertEquals(55, detail.viewPager.getViewPager().getAdapter().getCount());
    }

    @Test
    public void withoutTheListTheScreenCloses() {
        // With no loaded items, as when the screen is opened without the list, setup must finish
        // the activity.
        TextListActivity.loadedItems = null;
        Intent detail = new Intent(TestSupport.app(), TextDetailActivity.class).putExtra("index", 0);
        assertTrue(Robolectric.buildActivity(TextDetailActivity.class, detail).setup().get().isFinishing());
    }

    @Test
    public void buttonsActOnTheShownTextAndReportIt() {
        TextDetailActivity detail = openDetailAtRow(0);
        detail.rightArrowButton.performClick();
        // One right arrow from row 0 shows index 1, the text the buttons must act on.
        String text = TextListActivity.loadedItems.get(1).getText();

        detail.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        detail.findViewById(R.id.btnCopy).performClick();
        detail.findViewById(R.id.btnWhatsApp).performClick();
        detail.findViewById(R.id.btnMessenger).performClick();

        for (String action : new String[]{"share", "copy", "whatsapp", "messenger"}) {
            String count = "1/" + action + "/1001/text";
            // The reports for item 1001 arrive later than the clicks, so the test waits for each
            // action's entry.
            waitUntil(() -> server.counts.contains(count));
        }
    }
}
