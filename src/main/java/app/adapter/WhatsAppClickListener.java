/*
 * Handles a tap on a text row's WhatsApp button by handing that row's text to the share helper for
 * WhatsApp and then reporting a "whatsapp" share for the row's position to the server.
 */
package app.adapter;

import android.view.View;

public class WhatsAppClickListener implements View.OnClickListener {

    public final TextListAdapter adapter;
    public final String text;
    public final int position;

    public WhatsAppClickListener(TextListAdapter adapter, String text, int position) {
        this.adapter = adapter;
        this.text = text;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        adapter.shareHelper.shareToWhatsApp(adapter.context, text);
        TextListAdapter.trackShare(adapter, "whatsapp", position);

    }
}
