/*
 * Opens the detail screen for a tapped text row, passing the row's index and the adapter's
 * category, and sends the launch through the interstitial ad manager. A long click only shows a
 * toast.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.callbacks.ItemClickListener;
import app.share.InterstitialAdManager;

import com.bralazo.diwali.deepavali.Activities.TextDetailActivity;

public class TextClickListener implements ItemClickListener {

    public final TextListAdapter adapter;

    public TextClickListener(TextListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View v, final int position, boolean isLongClick) {


        Context context = adapter.context;

        if (isLongClick) {
            Toast.makeText(context, "Long clicked..", Toast.LENGTH_LONG).show();

        } else {
            Intent intent = new Intent(context, TextDetailActivity.class);
            // Only the index and category are sent, so the detail screen must load the same
            // category list for the index to point at the same text.
            intent.putExtra("index", position);
            intent.putExtra("category_id", adapter.categoryId);
            InterstitialAdManager.showOrStart(context, intent);
        }
    }
}
