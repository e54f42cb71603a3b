package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import i.b.a.m.a;
import i.b.a.m.u.r;
import i.b.a.q.e;
import i.b.a.q.j.i_2;

/**
 * Hides a grid row's progress bar once its thumbnail load ends.
 */
public class ThumbLoadListener implements e {

    public final ImageListAdapter.ImageViewHolder holder;

    public ThumbLoadListener(ImageListAdapter adapter, ImageListAdapter.ImageViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public boolean a(Object resource, Object model, i_2 target, a dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;


        holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    /**
     * Failure hides the bar the same way as success, so a broken thumbnail does not leave the
     * spinner showing.
     */
    @Override
    public boolean b(r e, Object model, i_2 target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
