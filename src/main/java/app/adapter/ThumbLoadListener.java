/*
 * Hides an image cell's progress spinner when Glide finishes loading its thumbnail, whether the
 * load succeeds or fails. The adapter parameter is not stored, and only the holder is kept.
 */
package app.adapter;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ThumbLoadListener implements RequestListener {

    public final ImageListAdapter.ImageViewHolder holder;

    public ThumbLoadListener(ImageListAdapter adapter, ImageListAdapter.ImageViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {


        holder.progressBar.setVisibility(View.GONE);
        // Returning false in both callbacks leaves Glide to put the image or the failure result
        // into the view as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
