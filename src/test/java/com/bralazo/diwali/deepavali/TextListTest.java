/*
 * Tests the text list screen against the stub API, reading results from TextListActivity's static
 * fields, which the list fills as pages arrive. Pages hold 50 items, and scrolling to the last
 * loaded row fetches the next. Wishes follow the saved content language and the language menu,
 * while status ignores both. Row buttons share, copy or send the text, and each action is reported
 * to the API, where the test finds it in server.counts.
 */
package com.bralazo.diwali.deepavali;

import static com.bralazo.diwali.deepavali.TestSupport.app;
import static com.bralazo.diwali.deepavali.TestSupport.openTextList;
import static com.bralazo.diwali.deepavali.TestSupport.saveContentLanguage;
import static com.bralazo.diwali.deepavali.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bralazo.diwali.deepavali.Activities.TextListActivity;
import com.bralazo.diwali.deepavali.Models.TextItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

@RunWith(AppTestRunner.class)
public class TextListTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.shared();
    }

    @Test
    public void wishesLoadInTheSavedLanguageAndPageAtTheEnd() {
        saveContentLanguage("en");
        TextListActivity list = openTextList(R.id.btnWishes);
        assertEquals(50, TextListActivity.textAdapter.getItemCount());
        // 55 English wishes, of 75 in every language
        assertEquals(55, TextListActivity.totalItems);
        // English wishes start at id 1000 in the stub's answers.
        assertEquals(1000, (int) TextListActivity.loadedItems.get(0).getId());

        // Scrolling to row 49, the last of page 0, makes the list fetch page 1, which brings the
        // remaining 5 items, the last with id 1054.
        list.textRecycler.scrollToPosition(49);
        waitUntil(() -> TextListActivity.textAdapter.getItemCount() == 55);
        assertEquals(1, TextListActivity.pageNumber);
        assertEquals(1054, (int) TextListActivity.loadedItems.get(54).getId());
    }

    @Test
    public void anErrorAnswerIsReportedAndClosesTheList() throws Exception {
        saveContentLanguage("en");
        // openWhileTheApiFails makes every API call answer 500, waits for the list to finish and
        // checks the error toast; the progress bar must also end hidden.
        TextListActivity list = TestSupport.openWhileTheApiFails(TextListActivity.class, TestSupport.tapOnHome(R.id.btnWishes));
        assertEquals(View.GONE, list.progressBar.getVisibility());
    }

    @Test
    public void theLanguageMenuStoresTheLanguageAndReloads() {
        saveContentLanguage("en");
        TextListActivity list = openTextList(R.id.btnWishes);
        Menu menu = TestSupport.toolbarMenu(list);
        MenuItem item = menu.findItem(R.id.menu_language_select);
        assertTrue(item.isVisible());
        // For wishes the menu shows the language item, titled with the saved language's name.
        assertEquals("English", item.getTitle().toString());

        list.onOptionsItemSelected(item);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.radio_group);
        // Checks the radio button whose label is the Marathi name, then presses OK.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equals("मराठी")) {
                button.setChecked(true);
            }
        }
        dialog.findViewById(R.id.btnOk).performClick();
        // Waits for the reload in the new language: 10 items, the first with id 1200.
        waitUntil(() -> TextListActivity.totalItems == 10 && !list.loading);

        // OK stores the language code under content in myPrefs, retitles the menu item and closes
        // the dialog.
        assertEquals("mr", app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("content", null));
        assertEquals("मराठी", item.getTitle().toString());
        assertEquals(1200, (int) TextListActivity.loadedItems.get(0).getId());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void statusListsEveryLanguageWithoutTheLanguageMenu() {
        saveContentLanguage("hi");
        TextListActivity list = openTextList(R.id.btnStatus);
        // The status button sets category 2 and language key all even though hi is saved, and
        // hides the language item.
        assertEquals(2, TextListActivity.categoryId);
        assertEquals("all", TextListActivity.languageKey);
        assertEquals(2000, (int) TextListActivity.loadedItems.get(0).getId());
        assertFalse(TestSupport.toolbarMenu(list).findItem(R.id.menu_language_select).isVisible());
    }

    @Test
    public void rowButtonsActOnTheirTextAndReportIt() throws Exception {
        saveContentLanguage("en");
        TextListActivity list = openTextList(R.id.btnWishes);
        TextItem first = TextListActivity.loadedItems.get(0);
        View row = list.layoutManager.findViewByPosition(0);

        row.findViewById(R.id.btnWhatsApp).performClick();
        // Without the package, the WhatsApp button only shows a toast.
        assertEquals("WhatsApp isn't installed!", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app().getPackageManager()).installPackage(whatsApp);
        row.findViewById(R.id.btnWhatsApp).performClick();
        // Once the package is installed, the button sends the row's text directly to WhatsApp's
        // package.
        Intent shared = shadowOf(list).getNextStartedActivity();
        assertEquals("com.whatsapp", shared.getPackage());
        assertEquals(first.getText(), shared.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        // Share wraps the text intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(first.getText(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the row's text on the clipboard as the first clip item.
        assertEquals(first.getText(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.findViewById(R.id.btnMessenger).performClick();
        // No Messenger package is installed, so this button ends with a toast.
        assertEquals("Facebook messenger isn't installed!", ShadowToast.getTextOfLatestToast());

        for (String action : new String[]{"whatsapp", "share", "copy", "messenger"}) {
            String count = "1/" + action + "/" + first.getId() + "/text";
            // Reports reach the stub asynchronously, so the test waits for each action's entry for
            // this item's id; it checks that the entry exists, not how many times.
            waitUntil(() -> server.counts.contains(count));
        }
    }
}
