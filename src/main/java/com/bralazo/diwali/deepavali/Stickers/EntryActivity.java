/*
 * Collects every sticker pack, with its file names, by querying StickerContentProvider through the
 * content resolver in onCreate. It then passes the packs to StickerPackListActivity and finishes,
 * so Back doesn't return to it.
 */
package com.bralazo.diwali.deepavali.Stickers;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.stickers.listeners.StickerPack;

import java.util.ArrayList;

/**
 * Reads the sticker packs through StickerContentProvider, as WhatsApp does, and opens their list.
 */
public class EntryActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<StickerPack> stickerPacks = new ArrayList<>();
        Uri base = new Uri.Builder().scheme("content").authority(StickerContentProvider.AUTHORITY).build();
        // The "metadata" path returns one row per pack, from which only the identifier column is
        // read.
        Cursor packs = getContentResolver().query(Uri.withAppendedPath(base, "metadata"), null, null, null, null);
        while (packs.moveToNext()) {
            String identifier = packs.getString(packs.getColumnIndexOrThrow("sticker_pack_identifier"));
            ArrayList<String> stickers = new ArrayList<>();
            // One stickers query per pack, so 3 packs cost 4 queries in all, and the provider
            // parses contents.json again for each one.
            Cursor files = getContentResolver().query(Uri.withAppendedPath(base, "stickers/" + identifier), null, null, null, null);
            while (files.moveToNext()) {
                stickers.add(files.getString(files.getColumnIndexOrThrow("sticker_file_name")));
            }
            // Each pack's cursor is closed inside the loop, before the next query opens another.
            files.close();
            stickerPacks.add(new StickerPack(identifier, stickers));
        }
        packs.close();

        Intent intent = new Intent(this, StickerPackListActivity.class);
        // The key must match the one StickerPackListActivity reads; StickerPack travels as a
        // Parcelable.
        intent.putParcelableArrayListExtra("sticker_pack_list", stickerPacks);
        startActivity(intent);
        finish();
    }
}
