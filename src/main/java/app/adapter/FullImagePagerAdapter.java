/*
 * Supplies the full-screen pages of an image pager, one page per item in the image list. Each page
 * inflates a card, loads its picture with Glide and hides the card's spinner once the load
 * succeeds or fails. Before loading, it checks whether the share helper already holds a saved copy
 * of the image on local storage and uses that path instead of the remote one. The view built for a
 * page is itself the page key, which is what isViewFromObject and destroyItem rely on.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bralazo.diwali.deepavali.Models.ImageItem;
import com.bralazo.diwali.deepavali.R;

import app.share.ShareHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class FullImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public Context context;
    public List<ImageItem> images;
    /**
     * Starts true and is cleared by the first successful image load on any page.
     */
    public boolean firstLoad = true;
    /**
     * Used here only to build and check the local file path where a saved copy of an image would
     * be.
     */
    public ShareHelper imageCache;
    public LayoutInflater inflater;


    public FullImagePagerAdapter(Context context, List<ImageItem> images, int categoryId) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
        imageCache = new ShareHelper(context);
        notifyDataSetChanged();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the exact view that instantiateItem added, since that view is the page object
        // the pager hands back.
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return images.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its view only by identity, because instantiateItem returns the view as the
        // page object.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching, because the view is added to the container explicitly
        // further down.
        View view = inflater.inflate(R.layout.card_layout_full_img, container, false);

        ImageView imgPhoto = view.findViewById(R.id.f_img_main);
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        // images.get throws if position lies outside the list, so getCount() must keep reporting the
        // live list size.
        ImageItem image = images.get(position);
        String path = image.getPath();


        //If file exist then set path to local storage
        if (imageCache.fileExists(imageCache.buildFilePath(image.getId(), image.getPath()))) {
            // The local path replaces the remote path, so an image that has already been saved
            // loads from storage instead of the network.
            path = imageCache.buildFilePath(image.getId(), image.getPath());
        }
        // Using the application context keeps the request from depending on an activity's
        // lifecycle, and DiskCacheStrategy.ALL keeps both the fetched data and the decoded result
        // on disk.
        Glide.with(context.getApplicationContext())
                .load(path)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // Returning false from both callbacks lets Glide carry on and place the
                        // image or its failure result into the target.
                        progressBar.setVisibility(View.GONE);
                        if (firstLoad) {
                            firstLoad = false;
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // The spinner is hidden on failure as well, so it never keeps spinning
                        // over an image that will not arrive.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imgPhoto);

        container.addView(view, 0);
        return view;
    }
}
