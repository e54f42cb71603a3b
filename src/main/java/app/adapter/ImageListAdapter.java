/*
 * Binds a grid of image thumbnails and opens the image viewer when a cell is tapped. For each cell
 * it picks a source in this order: a saved local copy, then the original path for GIFs, then a
 * server thumbnail URL built from the width, height and quality settings. Glide loads the chosen
 * source, and ThumbLoadListener hides the cell's spinner once the load finishes. More items can be
 * appended in batches through addImages.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ItemClickListener;
import app.share.DialogUtils;
import app.share.LanguageProvider;
import app.share.ShareHelper;

import com.bralazo.diwali.deepavali.Models.ImageItem;
import com.bralazo.diwali.deepavali.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter {


    public Context context;
    public List<ImageItem> images;
    public int categoryId;
    public LanguageProvider settings;
    public ShareHelper imageCache;
    /**
     * Width, height and quality are kept as strings because they are only pasted into the
     * thumbnail query string.
     */
    public String thumbWidth, thumbHeight, quality, type;

    public ImageListAdapter(Context context, List<ImageItem> images, String thumbWidth, String thumbHeight, String quality, int categoryId, String type) {
        this.context = context;
        settings = new LanguageProvider();
        this.images = images;
        this.categoryId = categoryId;

        // An empty setting falls back to a default. For example, ("", "", "") gives a width of
        // 150, a height of 150 and a quality of 80.
        if (!thumbWidth.equals("")) {
            this.thumbWidth = thumbWidth;
        } else {
            this.thumbWidth = "150";
        }

        if (!thumbHeight.equals("")) {
            this.thumbHeight = thumbHeight;
        } else {
            this.thumbHeight = "150";
        }

        if (!quality.equals("")) {
            this.quality = quality;
        } else {
            this.quality = "80";
        }

        this.type = type;
        imageCache = new ShareHelper(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_image_list, parent, false);

        // Return a new holder instance
        return new ImageViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;

        // Binding is skipped for a position past the end of the list, so such a holder keeps
        // whatever it showed before.
        if (i < images.size()) {

            ImageItem image = images.get(i);
            // The extension of the source path decides the branch below and becomes the type
            // passed to the click listener.
            String imgType = DialogUtils.getFileExtension(images.get(i).getPath());
            String path;

            // A saved local copy takes priority over everything else, GIFs included.
            if (imageCache.fileExists(imageCache.buildFilePath(image.getId(), image.getPath()))) {
                path = imageCache.buildFilePath(image.getId(), image.getPath());
            } else if (imgType.contentEquals("gif")) {
                path = image.getPath();
            } else {
                // The thumbnail service base comes from the thumbnail.url system property, with a
                // fallback address when the property is not set.
                path = System.getProperty("thumbnail.url", "https://api.example:8999/image-thumbnail") + "?src=" + image.getPath() + "&h=" + thumbWidth + "&w=" + thumbHeight + "&q=" + quality;
            }

            // DiskCacheStrategy.RESOURCE caches only the decoded result on disk, and the
            // placeholder is shown until the load completes.
            RequestBuilder<Drawable> builder = Glide.with(context.getApplicationContext())
                    .load(path)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .placeholder(R.drawable.nav_header_background);

            builder.listener(new ThumbLoadListener(this, holder)).into(holder.thumbView);
            // A new listener is set on every bind so the holder carries the current cell's type.
            holder.clickListener = new ImageClickListener(this, imgType);
        }
    }


    @Override
    public int getItemCount() {
        return images.size();
    }


    /**
     * The batch is appended to the list the adapter shares with its caller, and the whole list is
     * refreshed.
     */
    public void addImages(List<ImageItem> imgs) {
        images.addAll(imgs);
        notifyDataSetChanged();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView thumbView;
        public ProgressBar progressBar;
        public ItemClickListener clickListener;

        public ImageViewHolder(View itemView) {

            super(itemView);

            thumbView = itemView.findViewById(R.id.imgThumbImageList);
            progressBar = itemView.findViewById(R.id.progressBar);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the holder's current position. The listener is set in
            // onBindViewHolder, so it is null if the cell was never bound.
            clickListener.onItemClick(view, getAdapterPosition(), false);
        }
    }
}
