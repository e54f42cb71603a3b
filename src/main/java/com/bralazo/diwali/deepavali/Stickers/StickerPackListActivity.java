/*
 * Lists the packs that EntryActivity passed in "sticker_pack_list" in a vertical RecyclerView,
 * with a StickerPackListListener built on this activity handed to the adapter. A
 * StickerPackLayoutListener is registered on the view tree, so it runs once layout happens.
 * layoutManager, recyclerView and adapter are public fields, set once in onCreate.
 */
package com.bralazo.diwali.deepavali.Stickers;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.diwali.deepavali.R;

import app.stickers.listeners.AddStickerPackActivity;
import app.stickers.listeners.StickerPack;
import app.stickers.listeners.StickerPackLayoutListener;
import app.stickers.listeners.StickerPackListAdapter;
import app.stickers.listeners.StickerPackListListener;

import java.util.List;

/**
 * The sticker packs, each with a preview row; the row is sized once the list is laid out.
 */
public class StickerPackListActivity extends AddStickerPackActivity {
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public StickerPackListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The key must match the one EntryActivity writes.
        List<StickerPack> stickerPacks = getIntent().getParcelableArrayListExtra("sticker_pack_list");
        recyclerView = findViewById(R.id.sticker_pack_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StickerPackListAdapter(stickerPacks, new StickerPackListListener(this));
        recyclerView.setAdapter(adapter);
        // A global layout listener fires on every layout pass, not once, unless it removes itself.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new StickerPackLayoutListener(this));
    }
}
