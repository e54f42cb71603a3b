/*
 * Opens the video player for a tapped video row, passing that video's id and path read from the
 * adapter's list, and sends the launch through the interstitial ad manager. A long click only
 * shows a toast.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.callbacks.ItemClickListener;
import app.share.InterstitialAdManager;

import com.bralazo.diwali.deepavali.Activities.VideoViewActivity;

public class VideoClickListener implements ItemClickListener {

    public final VideoListAdapter adapter;

    public VideoClickListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View v, final int position, boolean isLongClick) {


        Context context = adapter.context;

        if (isLongClick) {
            Toast.makeText(context, "Long clicked..", Toast.LENGTH_LONG).show();
        } else {

            Intent intent = new Intent(context, VideoViewActivity.class);
            // The id and path are read when the tap happens, so the position must still index the
            // same video in the adapter's list.
            intent.putExtra("video_id", adapter.videos.get(position).getId());
            intent.putExtra("video_url", adapter.videos.get(position).getPath());
            InterstitialAdManager.showOrStart(context, intent);

        }
    }
}
