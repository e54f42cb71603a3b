/*
 * Retrofit callback for a further page of images requested while the image viewer is open. On
 * success it appends the page's items to the static adapter of the screen that matches the
 * activity's type string ("images", "rangoli" or "gif"). It then copies the total count and the
 * adapter's list into that screen's static fields and sets the viewer's item count from the list
 * size. Swiping is switched off through swipeEnabled while this happens, and the pager is
 * refreshed afterwards. On failure a toast is shown and the viewer backs out.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import app.data.ImageListFragment;
import app.data.RangoliFragment;
import com.bralazo.diwali.deepavali.Activities.ImageListActivity;
import com.bralazo.diwali.deepavali.Activities.ImageViewActivity;
import com.bralazo.diwali.deepavali.Models.ImageResponse;
import com.tmall.ultraviewpager.UltraViewPager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageViewResponseCallback implements Callback<ImageResponse> {
    public final ImageViewActivity activity;

    public ImageViewResponseCallback(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {

        ImageResponse imageResponse = response.body();
        // A response with no body, as Retrofit gives for an error status, returns early and leaves
        // the lists and the swipe flag untouched.
        if (imageResponse == null) {
            return;
        }
        // While this is false, ImageViewTouchBlocker reports touches as consumed.
        activity.swipeEnabled = false;
        // A type that matches none of the three strings updates no list, but the pager is still
        // refreshed and swiping turned back on.
        if (activity.type.contentEquals("images")) {

            // A null adapter is only logged, and the item count then stays as it was.
            if (ImageListFragment.adapter == null) {
                Log.e("ImageViewActivity", "onResponse: ImagesFragment.imageListAdapter is null");
            } else {
                ImageListFragment.adapter.addImages(imageResponse.getData().getItems());
                ImageListFragment.totalItems = imageResponse.getData().getTotalItems();
                // loadedItems becomes a reference to the adapter's own list, so the count below
                // covers every page loaded so far, not just this one.
                ImageListFragment.loadedItems = ImageListFragment.adapter.images;
                activity.itemCount = ImageListFragment.loadedItems.size();

            }
        } else if (activity.type.contentEquals("rangoli")) {
            if (RangoliFragment.adapter == null) {
                Log.e("ImageViewActivity", "onResponse: RangoliFragment.imageListAdapter is null");
            } else {
                RangoliFragment.adapter.addImages(imageResponse.getData().getItems());
                RangoliFragment.totalItems = imageResponse.getData().getTotalItems();
                RangoliFragment.loadedItems = RangoliFragment.adapter.images;
                activity.itemCount = RangoliFragment.loadedItems.size();

            }
        }

        else if (activity.type.contentEquals("gif")) {

            if (ImageListActivity.imageAdapter == null) {
                Log.e("ImageViewActivity", "onResponse: ImageListActivity.imageListAdapter is null");
            } else {
                ImageListActivity.imageAdapter.addImages(imageResponse.getData().getItems());
                ImageListActivity.totalItems = imageResponse.getData().getTotalItems();
                ImageListActivity.items = ImageListActivity.imageAdapter.images;
                activity.itemCount = ImageListActivity.items.size();

            }
        }
        // Refresh the pager so it picks up the new item count
        UltraViewPager pager = activity.viewPager;
        if (pager.getViewPager().getAdapter() != null) {
            pager.getViewPager().getAdapter().notifyDataSetChanged();
        }
        activity.swipeEnabled = true;
    }

    @Override
    public void onFailure(Call<ImageResponse> call, Throwable e) {
        Toast.makeText(activity, "Error! check your internet connection and try again later", Toast.LENGTH_SHORT).show();
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.onBackPressed();
        }
    }
}
