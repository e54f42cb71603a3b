/*
 * Opens the full image viewer for a tapped grid cell, passing the category, the cell's index and a
 * type, and sends the launch through the interstitial ad manager. A long click only shows a toast.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.callbacks.ItemClickListener;
import app.share.InterstitialAdManager;

import com.bralazo.diwali.deepavali.Activities.ImageViewActivity;

public final class ImageClickListener implements ItemClickListener {

    public final ImageListAdapter adapter;
    public final String type;


    public ImageClickListener(ImageListAdapter adapter, String type) {
        this.adapter = adapter;
        this.type = type;
    }


    @Override
    public final void onItemClick(View v, final int position, boolean isLongClick) {


        final Context context = adapter.context;

        if (isLongClick) {
            Toast.makeText(context, "Long clicked..", Toast.LENGTH_LONG).show();
        } else {

            Intent intent = new Intent(context, ImageViewActivity.class);
            intent.putExtra("category_id", adapter.categoryId);
            intent.putExtra("index", position);
            // The cell's own type wins only when it is "gif". For example, a cell built with "gif"
            // in an adapter of type "image" sends "gif", while a "png" cell sends the adapter's
            // type.
            intent.putExtra("type", (type.contentEquals("gif")) ? type : adapter.type);

            InterstitialAdManager.showOrStart(context, intent);

        }
    }
}
