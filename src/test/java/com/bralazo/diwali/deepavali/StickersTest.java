/*
 * Robolectric tests that reach the sticker screens as a user does: a home tap starts
 * EntryActivity, which forwards to the pack list and finishes, the list's first row opens the
 * details screen, and its info button opens the info screen. The helpers chain these steps by
 * reading each screen's next started intent, so openDetails needs a list from openList.
 * installWhatsApp changes the shadow package manager for the rest of a test, and that turns the
 * add buttons from an error message into an intent. The last test queries the content provider
 * directly through its URIs.
 */
package com.bralazo.diwali.deepavali;

import static com.bralazo.diwali.deepavali.TestSupport.app;
import static com.bralazo.diwali.deepavali.TestSupport.saveContentLanguage;
import static com.bralazo.diwali.deepavali.TestSupport.tapOnHome;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bralazo.diwali.deepavali.Stickers.EntryActivity;
import com.bralazo.diwali.deepavali.Stickers.StickerContentProvider;
import com.bralazo.diwali.deepavali.Stickers.StickerPackDetailsActivity;
import com.bralazo.diwali.deepavali.Stickers.StickerPackInfoActivity;
import com.bralazo.diwali.deepavali.Stickers.StickerPackListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.stickers.listeners.AddStickerPackActivity;
import app.stickers.listeners.StickerPack;
import app.stickers.listeners.StickerPackListItemViewHolder;

@RunWith(AppTestRunner.class)
public class StickersTest {
    /**
     * Root of the provider's content URIs; the tests append paths such as metadata,
     * metadata/diwali and stickers/diwali to it.
     */
    private static final Uri BASE = Uri.parse("content://" + StickerContentProvider.AUTHORITY);

    /**
     * Runs the tasks queued on the main looper, so posted work such as a dialog fragment's commit
     * or removal has happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The content language is saved first so the home screen has one stored. EntryActivity must
     * finish after forwarding. The list is made visible so its RecyclerView lays out rows whose
     * view holders and measured widths the tests read.
     */
    private static StickerPackListActivity openList() {
        saveContentLanguage("all");
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, tapOnHome(R.id.btnStickers)).setup().get();
        Intent list = shadowOf(entry).getNextStartedActivity();
        assertTrue(entry.isFinishing());
        return Robolectric.buildActivity(StickerPackListActivity.class, list).setup().visible().get();
    }

    /**
     * Clicks the first row's container, as a user would, and checks that the started intent asks
     * the details screen for an up button.
     */
    private static StickerPackDetailsActivity openDetails(StickerPackListActivity list) {
        ((StickerPackListItemViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0)).container.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertTrue(details.getBooleanExtra("show_up_button", false));
        return Robolectric.buildActivity(StickerPackDetailsActivity.class, details).setup().visible().get();
    }

    /**
     * Registers a package named com.whatsapp with the shadow package manager; it stays installed
     * until the test ends.
     */
    private static void installWhatsApp() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app().getPackageManager()).installPackage(whatsApp);
    }

    /** The shown MessageDialogFragment's text; its button closes it. */
    private static String messageAndClose(AddStickerPackActivity activity) {
        // Idles first, since the dialog fragment is added by a fragment transaction that only runs
        // on the looper.
        idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sticker_pack_message");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // Clicking the positive button and idling again removes the fragment, as the null check
        // proves, so a later call in the same test reads the new message and not this one.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sticker_pack_message"));
        return message;
    }

    @Test
    public void theListShowsEachPackWithItsSizedPreviewRow() {
        StickerPackListActivity list = openList();
        assertEquals(1, list.adapter.getItemCount());
        StickerPack pack = list.adapter.stickerPacks.get(0);
        assertEquals("diwali", pack.identifier);
        assertEquals(3, pack.stickers.size());

        StickerPackListItemViewHolder row = (StickerPackListItemViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
        int size = list.getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        int width = row.imageRowView.getMeasuredWidth();
        // Mirrors the adapter's rule: as many previews as fit, capped at five. For example a 1000
        // px row with 180 px images gives min(5, 5) = 5 previews and (1000 - 900) / 4 = 25 px
        // between them. The spacing check needs a count of two or more, which the default screen
        // width gives.
        int count = Math.min(5, width / size);
        assertEquals(count, list.adapter.previewImageCount);
        assertEquals((width - count * size) / (count - 1), list.adapter.previewImageSpacing);
        // The pack has three stickers, so the row shows three images even where five would fit.
        assertEquals(3, row.imageRowView.getChildCount());
        assertEquals("diwali", row.titleView.getText().toString());
    }

    @Test
    @Config(qualifiers = "w120dp")
    public void aScreenTooNarrowForTwoPreviewsShowsOne() {
        // The w120dp qualifier makes the row narrower than two preview images, so the adapter
        // settles on one preview with no spacing, as there is no gap to share.
        StickerPackListActivity list = openList();
        assertEquals(1, list.adapter.previewImageCount);
        assertEquals(0, list.adapter.previewImageSpacing);
        StickerPackListItemViewHolder row = (StickerPackListItemViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(1, row.imageRowView.getChildCount());
    }

    @Test
    public void addingAPackAsksWhatsAppAndSaysSoWhenItIsMissingOrRefuses() {
        StickerPackListActivity list = openList();
        StickerPackListItemViewHolder row = (StickerPackListItemViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
        // Before installWhatsApp the add button only shows a message and starts nothing.
        row.addButton.performClick();
        assertEquals("WhatsApp isn't installed!", messageAndClose(list));

        installWhatsApp();
        row.addButton.performClick();
        // With the package present the click starts an activity for a result, addressed to
        // WhatsApp's enable action, naming this pack by its identifier and the provider by its
        // authority.
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.getAction());
        assertEquals("com.whatsapp", add.getPackage());
        assertEquals("diwali", add.getStringExtra("sticker_pack_id"));
        assertEquals(StickerContentProvider.AUTHORITY, add.getStringExtra("sticker_pack_authority"));

        // A cancelled result carrying a validation_error extra is reported with that text appended
        // to the message.
        shadowOf(list).receiveResult(add, Activity.RESULT_CANCELED, new Intent().putExtra("validation_error", "too few stickers"));
        assertEquals("WhatsApp did not add the sticker pack: too few stickers", messageAndClose(list));
    }

    @Test
    public void theDetailsShowTheStickersAddThePackAndOpenTheInfoLinks() {
        StickerPackDetailsActivity details = openDetails(openList());
        // One grid cell per sticker in the pack.
        assertEquals(3, ((GridLayout) details.findViewById(R.id.sticker_grid)).getChildCount());

        installWhatsApp();
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        // The details screen's add button sends the same pack identifier as the list row's button.
        assertEquals("diwali", shadowOf(details).getNextStartedActivityForResult().intent.getStringExtra("sticker_pack_id"));

        details.findViewById(R.id.info_button).performClick();
        StickerPackInfoActivity info = Robolectric.buildActivity(StickerPackInfoActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.send_email).performClick();
        // The email button's started intent wraps the SENDTO intent in EXTRA_INTENT, as a chooser
        // does; its mailto part is the address from R.string.email.
        Intent email = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(app().getString(R.string.email), email.getData().getSchemeSpecificPart());
        TextView web = info.findViewById(R.id.view_webpage);
        web.performClick();
        Intent view = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The web link opens an ACTION_VIEW intent whose data is exactly the link's shown text.
        assertEquals(web.getText().toString(), view.getDataString());

        // Up goes back
        MenuItem home = new org.robolectric.fakes.RoboMenuItem(android.R.id.home);
        // Selecting android.R.id.home through the options panel is how the toolbar's Up arrow
        // reaches the activity.
        details.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void theProviderServesThePacksInWhatsAppsContract() throws Exception {
        ContentResolver resolver = app().getContentResolver();
        // The metadata path lists every pack with the METADATA_COLUMNS set; there is exactly one
        // pack, so the second moveToNext fails.
        try (Cursor packs = resolver.query(Uri.withAppendedPath(BASE, "metadata"), null, null, null, null)) {
            assertArrayEquals(StickerContentProvider.METADATA_COLUMNS, packs.getColumnNames());
            assertTrue(packs.moveToFirst());
            assertEquals("Diwali", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("tray.png", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_icon")));
            assertFalse(packs.moveToNext());
        }
        // Appending an identifier filters to that pack: diwali matches one row, an unknown
        // identifier none, without an error.
        try (Cursor one = resolver.query(Uri.withAppendedPath(BASE, "metadata/diwali"), null, null, null, null);
             Cursor none = resolver.query(Uri.withAppendedPath(BASE, "metadata/other"), null, null, null, null)) {
            assertEquals(1, one.getCount());
            assertEquals(0, none.getCount());
        }
        // The stickers path gives one row per sticker, the first naming 1.webp.
        try (Cursor stickers = resolver.query(Uri.withAppendedPath(BASE, "stickers/diwali"), null, null, null, null)) {
            assertEquals(3, stickers.getCount());
            stickers.moveToFirst();
            assertEquals("1.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
        }
        Uri sticker = StickerContentProvider.assetUri("diwali", "1.webp");
        // MIME types follow the asset's extension, webp for stickers and png for the tray icon.
        assertEquals("image/webp", resolver.getType(sticker));
        assertEquals("image/png", resolver.getType(StickerContentProvider.assetUri("diwali", "tray.png")));
        try (InputStream in = resolver.openInputStream(sticker)) {
            byte[] expected = Files.readAllBytes(Paths.get("src/main/assets/diwali/1.webp"));
            // One byte longer than the asset, so any bytes the stream returned past the file would
            // push read above expected.length. The loop stops when read returns -1 at the end, or
            // 0 once the buffer is full, since the length asked for is then 0.
            byte[] actual = new byte[expected.length + 1];
            int read = 0;
            for (int n; (n = in.read(actual, read, actual.length - read)) > 0; ) {
                read += n;
            }
            assertEquals(expected.length, read);
        }
        try {
            // An unmatched path makes query throw IllegalArgumentException; reaching fail means it
            // returned instead.
            resolver.query(Uri.withAppendedPath(BASE, "unknown"), null, null, null, null);
            fail("an unknown address must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
