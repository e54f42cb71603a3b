/*
 * Binds a list of videos where each row shows a title and a thumbnail loaded with Glide, with a
 * placeholder shown until it arrives. Each bound row gets a VideoClickListener, and the holder
 * forwards taps to it with the current adapter position. The adapter reads from the list passed in
 * and does not copy it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ItemClickListener;

import com.bralazo.diwali.deepavali.Models.VideoItem;
import com.bralazo.diwali.deepavali.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<VideoItem> videos;

    public VideoListAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_video_list, parent, false);

        // Return a new holder instance
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;

        holder.titleView.setText(videos.get(i).getTitle());

        // Using the application context keeps the load independent of an activity's lifecycle, and
        // DiskCacheStrategy.ALL caches both the fetched data and the decoded thumbnail.
        Glide.with(context.getApplicationContext())
                .load(videos.get(i).getThumbnail())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .placeholder(R.drawable.nav_header_background)
                .into(holder.thumbView);
        // The listener holds only the adapter and looks the video up by position on each tap.
        holder.clickListener = new VideoClickListener(this);
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }


    public static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ItemClickListener clickListener;
        public TextView titleView;
        public ImageView thumbView;

        public VideoViewHolder(View itemView) {

            super(itemView);

            titleView = itemView.findViewById(R.id.txtTitleVideoList);
            thumbView = itemView.findViewById(R.id.imgThumbVideoList);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // clickListener is set in onBindViewHolder, so the row must have been bound before a
            // tap arrives.
            clickListener.onItemClick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            // Reports a long press to the row's listener and returns true, so the event counts as
            // handled.
            clickListener.onItemClick(v, getAdapterPosition(), true);
            return true;
        }
    }

}
