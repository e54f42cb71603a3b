/*
 * Click handler for a list item's add button: it reaches the activity through the adapter's
 * listener and asks it to add the bound pack.
 */
package app.stickers.listeners;

import android.view.View;

public final class StickerPackAddClickListener implements View.OnClickListener {
    public final StickerPackListAdapter adapter;
    public final StickerPack pack;

    @Override
    public final void onClick(View view) {
        StickerPackListAdapter listAdapter = this.adapter;
        StickerPack stickerPack = pack;

        // The cast only succeeds when the adapter's onAddButtonClickedListener is a
        // StickerPackListListener; any other type throws ClassCastException.
        AddStickerPackActivity activity = ((StickerPackListListener) listAdapter.onAddButtonClickedListener).activity;

        activity.addStickerPack(stickerPack.identifier, stickerPack.stickers);
        }

        public StickerPackAddClickListener(StickerPackListAdapter adapter, StickerPack stickerPack) {
        this.adapter = adapter;
        this.pack = stickerPack;
        }
}
