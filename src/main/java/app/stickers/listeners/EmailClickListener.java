/*
 * Click handler for the sticker pack info screen that opens a chooser to compose an email to a
 * fixed address.
 */
package app.stickers.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bralazo.diwali.deepavali.R;
import com.bralazo.diwali.deepavali.Stickers.StickerPackInfoActivity;

public final class EmailClickListener implements View.OnClickListener {
    public final StickerPackInfoActivity activity;
    public final String email;

    @Override
    public final void onClick(View v) {
        StickerPackInfoActivity infoActivity = this.activity;
        String address = this.email;

        // ACTION_SENDTO with a mailto URI narrows the choice to email apps. The address is also
        // passed in EXTRA_EMAIL, and the chooser title comes from the info_send_email_to_prompt
        // string.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        infoActivity.startActivity(Intent.createChooser(intent, infoActivity.getResources().getString(R.string.info_send_email_to_prompt)));

    }

    public EmailClickListener(StickerPackInfoActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }
}
