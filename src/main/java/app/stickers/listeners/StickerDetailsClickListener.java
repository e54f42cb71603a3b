/*
 * Click handler on the sticker pack details screen that passes the activity's stickerPack
 * identifier and sticker list to the activity's addStickerPack.
 */
package app.stickers.listeners;

import android.view.View;

import com.bralazo.diwali.deepavali.Stickers.StickerPackDetailsActivity;

public final class StickerDetailsClickListener implements View.OnClickListener {
    public final StickerPackDetailsActivity activity;

    @Override
    public final void onClick(View v) {
        StickerPackDetailsActivity detailsActivity = this.activity;
        // The pack is read at click time, so it is whatever the activity holds then.
        StickerPack stickerPack = detailsActivity.stickerPack;

        detailsActivity.addStickerPack(stickerPack.identifier, stickerPack.stickers);
    }

    public StickerDetailsClickListener(StickerPackDetailsActivity activity) {
        this.activity = activity;
    }
}
