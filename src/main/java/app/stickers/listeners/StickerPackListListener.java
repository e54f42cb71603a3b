/*
 * Add-button listener for the sticker pack list that holds only its activity;
 * StickerPackAddClickListener reaches that activity through it.
 */
package app.stickers.listeners;

import com.bralazo.diwali.deepavali.Stickers.StickerPackListActivity;

public final class StickerPackListListener implements StickerPackListAdapter.OnAddButtonClickedListener {
    public final StickerPackListActivity activity;

    public StickerPackListListener(StickerPackListActivity activity) {
        this.activity = activity;
    }
}
