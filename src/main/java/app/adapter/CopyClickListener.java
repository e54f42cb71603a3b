/*
 * Handles a tap on a text row's copy button by copying that row's text through the adapter's share
 * helper and then reporting a "copy" share for the row's position to the server.
 */
package app.adapter;

import android.view.View;

public class CopyClickListener implements View.OnClickListener {

    public final TextListAdapter adapter;
    public final String text;
    public final int position;

    public CopyClickListener(TextListAdapter adapter, String text, int position) {
        this.adapter = adapter;
        this.text = text;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.shareHelper.copyText(adapter.context, text);
        TextListAdapter.trackShare(adapter, "copy", position);
    }
}
