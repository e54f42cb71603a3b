/*
 * Click handler for the info screen that opens its stored link with ACTION_VIEW, letting the
 * system pick an app for the URI.
 */
package app.stickers.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bralazo.diwali.deepavali.Stickers.StickerPackInfoActivity;

public final class UrlClickListener implements View.OnClickListener {
    public final StickerPackInfoActivity activity;
    public final String url;

    @Override
    public final void onClick(View v) {
        Activity infoActivity = this.activity;
        String link = this.url;

        // startActivity throws ActivityNotFoundException when no installed app handles the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        infoActivity.startActivity(intent);
    }

    public UrlClickListener(StickerPackInfoActivity activity, String str) {
        this.activity = activity;
        this.url = str;
    }
}
