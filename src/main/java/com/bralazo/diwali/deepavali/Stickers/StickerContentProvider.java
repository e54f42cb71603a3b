/*
 * Exposes the sticker packs listed in assets/contents.json through a read-only content provider.
 * onCreate registers four URI patterns. query answers the two metadata patterns and the stickers
 * pattern with in-memory MatrixCursors built from a fresh parse of the JSON on each call.
 * openAssetFile opens one asset file for the stickers_asset pattern, and getType gives each
 * pattern its MIME type. assetUri builds the same stickers_asset URIs that the app's own screens
 * hand to their image views.
 */
package com.bralazo.diwali.deepavali.Stickers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Serves the sticker packs of assets/contents.json to WhatsApp in its sticker contract: the packs'
 * metadata, each pack's stickers, and each sticker and tray file (assets/&lt;identifier&gt;/).
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * This must equal the authority under which the provider is declared, or resolvers won't reach
     * it; EntryActivity and the WhatsApp intent both use it.
     */
    public static final String AUTHORITY = "com.bralazo.diwali.deepavali.stickercontentprovider";

    /**
     * Codes that the matcher returns per pattern; any other URI yields UriMatcher.NO_MATCH.
     */
    public static final int METADATA = 1;
    public static final int METADATA_SINGLE_PACK = 2;
    public static final int STICKERS = 3;
    public static final int STICKERS_ASSET = 4;

    /**
     * The order here fixes the order of each metadata row in query. There are 13 columns, and each
     * row supplies 13 values.
     */
    public static final String[] METADATA_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};
    /**
     * The emoji column is always filled with an empty string.
     */
    public static final String[] STICKER_COLUMNS = {"sticker_file_name", "sticker_emoji"};

    /**
     * Patterns are added in onCreate, so a match before then finds nothing.
     */
    public final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * For identifier "pack1" and file "01.webp" the path is stickers_asset/pack1/01.webp.
     * appendPath encodes each part, so a slash in a name stays inside its own segment.
     */
    public static Uri assetUri(String identifier, String fileName) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath("stickers_asset").appendPath(identifier).appendPath(fileName).build();
    }

    @Override
    public boolean onCreate() {
        matcher.addURI(AUTHORITY, "metadata", METADATA);
        // "*" matches exactly one segment of any text. So "metadata" alone gives METADATA, and
        // "metadata/pack1" gives METADATA_SINGLE_PACK.
        matcher.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        matcher.addURI(AUTHORITY, "stickers/*", STICKERS);
        // Two wildcards: the pack identifier, then the file name.
        matcher.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = matcher.match(uri);
        try {
            // The JSON is read before the match is checked, so a missing or malformed
            // contents.json raises IllegalStateException even for an unknown URI.
            JSONArray packs = readPacks();
            if (match == METADATA || match == METADATA_SINGLE_PACK) {
                MatrixCursor cursor = new MatrixCursor(METADATA_COLUMNS);
                for (int i = 0; i < packs.length(); i++) {
                    JSONObject pack = packs.getJSONObject(i);
                    // METADATA takes every pack; the single-pack form keeps only packs whose
                    // identifier equals the last path segment. An unknown identifier gives an
                    // empty cursor, and duplicate identifiers give one row each.
                    if (match == METADATA || pack.getString("identifier").equals(uri.getLastPathSegment())) {
                        // Only identifier, name, publisher and tray image come from the JSON; the
                        // links are empty strings, image_data_version is "1", and the last two
                        // columns are 0.
                        cursor.addRow(new Object[]{pack.getString("identifier"), pack.getString("name"),
                                pack.getString("publisher"), pack.getString("tray_image_file"), "", "", "", "", "",
                                "", "1", 0, 0});
                    }
                }
                return cursor;
            }
            if (match == STICKERS) {
                MatrixCursor cursor = new MatrixCursor(STICKER_COLUMNS);
                for (int i = 0; i < packs.length(); i++) {
                    JSONObject pack = packs.getJSONObject(i);
                    // An unknown identifier leaves the cursor empty; each entry of the pack's
                    // stickers array is taken as a file name.
                    if (pack.getString("identifier").equals(uri.getLastPathSegment())) {
                        JSONArray stickers = pack.getJSONArray("stickers");
                        for (int j = 0; j < stickers.length(); j++) {
                            cursor.addRow(new Object[]{stickers.getString(j), ""});
                        }
                    }
                }
                return cursor;
            }
        } catch (IOException | JSONException e) {
            // The checked JSON and IO errors are wrapped so that query's callers see an unchecked
            // exception.
            throw new IllegalStateException("Could not read the sticker packs", e);
        }
        // Reached for any match other than the three handled above, including STICKERS_ASSET and
        // NO_MATCH.
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // For stickers_asset/pack1/01.webp the segments are stickers_asset, pack1 and 01.webp, so
        // indexes 1 and 2 give the asset path pack1/01.webp.
        List<String> segments = uri.getPathSegments();
        if (matcher.match(uri) != STICKERS_ASSET) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        try {
            // openFd works only for assets stored uncompressed; a compressed one throws, which
            // surfaces here as FileNotFoundException.
            return getContext().getAssets().openFd(segments.get(1) + "/" + segments.get(2));
        } catch (IOException e) {
            throw new FileNotFoundException("No sticker file for " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case METADATA:
                // A dir type for the whole list and an item type for a single pack.
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // endsWith is case-sensitive, so "tray.PNG" or any non-".png" name is reported as
                // image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    public JSONArray readPacks() throws IOException, JSONException {
        InputStream in = getContext().getAssets().open("contents.json");
        byte[] data = new byte[in.available()];
        int read = 0;
        // read may return fewer bytes than asked for, so the loop keeps the running offset and
        // asks for the rest.
        while (read < data.length) {
            read += in.read(data, read, data.length - read);
        }
        in.close();
        // The file is decoded as UTF-8 and must be an object holding a "sticker_packs" array; a
        // missing key throws JSONException.
        return new JSONObject(new String(data, "UTF-8")).getJSONArray("sticker_packs");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, delete and update each throw, leaving query and openAssetFile as the only ways
        // in.
        throw new UnsupportedOperationException("The sticker packs are read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The sticker packs are read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The sticker packs are read-only");
    }
}
