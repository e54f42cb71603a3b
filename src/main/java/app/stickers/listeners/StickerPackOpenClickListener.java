/*
 * Click handler that opens the details screen for its pack. It passes the pack as the
 * "sticker_pack" Parcelable extra and sets "show_up_button" to true. The screen is started through
 * InterstitialAdManager.showOrStart with the context of the clicked view.
 */
package app.stickers.listeners;

import android.content.Intent;
import android.view.View;

import app.share.InterstitialAdManager;

import com.bralazo.diwali.deepavali.Stickers.StickerPackDetailsActivity;

public final class StickerPackOpenClickListener implements View.OnClickListener {
    public final StickerPack pack;

    @Override
    public final void onClick(View it) {
        StickerPack stickerPack = this.pack;
        Intent intent = new Intent(it.getContext(), StickerPackDetailsActivity.class);
        intent.putExtra("show_up_button", true);
        intent.putExtra("sticker_pack", stickerPack);
        InterstitialAdManager.showOrStart(it.getContext(), intent);
    }

    public StickerPackOpenClickListener(StickerPack stickerPack) {
        this.pack = stickerPack;
    }
}
