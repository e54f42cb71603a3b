/*
 * Handles a tap on a text row's share button by passing that row's text to the share helper's
 * general share action and then reporting a "share" share for the row's position to the server.
 */
package app.adapter;

import android.view.View;

public class ShareClickListener implements View.OnClickListener {

    public final TextListAdapter adapter;
    public final String text;
    public final int position;

    public ShareClickListener(TextListAdapter adapter, String text, int position) {
        this.adapter = adapter;
        this.text = text;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        adapter.shareHelper.shareText(adapter.context, text);
        TextListAdapter.trackShare(adapter, "share", position);
    }
}
