/*
 * Shows one pack, taken from the "sticker_pack" extra, as a grid of sticker images loaded through
 * StickerContentProvider's asset URIs. The up arrow appears only when the starter sets
 * "show_up_button". Adding goes through a StickerDetailsClickListener built on this activity, and
 * the info button opens StickerPackInfoActivity.
 */
package com.bralazo.diwali.deepavali.Stickers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;


import com.facebook.drawee.view.SimpleDraweeView;

import com.bralazo.diwali.deepavali.R;

import app.stickers.listeners.AddStickerPackActivity;
import app.stickers.listeners.StickerDetailsClickListener;
import app.stickers.listeners.StickerPack;

/**
 * The stickers of the "sticker_pack" extra, with buttons that add the pack and open the info
 * screen.
 */
public class StickerPackDetailsActivity extends AddStickerPackActivity {
    /**
     * Set in onCreate from the extra; without the extra it stays null, and setting the title
     * throws.
     */
    public StickerPack stickerPack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_details);

        stickerPack = getIntent().getParcelableExtra("sticker_pack");
        // The toolbar must become the action bar before getSupportActionBar can return it on the
        // next lines.
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("show_up_button", false));
        getSupportActionBar().setTitle(stickerPack.identifier);

        // Each grid cell is size by size pixels, the same size as the list's preview images.
        int size = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        GridLayout grid = findViewById(R.id.sticker_grid);
        // One cell per sticker, added in the pack's order.
        for (String sticker : stickerPack.stickers) {
            SimpleDraweeView image = new SimpleDraweeView(this);
            image.setImageURI(StickerContentProvider.assetUri(stickerPack.identifier, sticker));
            grid.addView(image, size, size);
        }

        findViewById(R.id.add_to_whatsapp_button).setOnClickListener(new StickerDetailsClickListener(this));
        findViewById(R.id.info_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StickerPackDetailsActivity.this, StickerPackInfoActivity.class));
            }
        });
    }
}
