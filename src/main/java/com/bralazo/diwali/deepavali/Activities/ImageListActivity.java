/*
 * Shows one category's images in a two-column grid fetched page by page through Retrofit, with a
 * randomly chosen banner ad above it. onCreate checks connectivity and, when online, requests page
 * 0; the scroll listener then asks loadImages for further pages while the loading flag prevents
 * overlapping requests. Page number, category, total count, adapter and item list are static, so
 * they outlive the activity instance, and page is reset to 0 on back and on destroy so the next
 * visit starts from the first page.
 */
package com.bralazo.diwali.deepavali.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.bralazo.diwali.deepavali.Models.ImageItem;
import com.bralazo.diwali.deepavali.Models.ImageResponse;
import com.bralazo.diwali.deepavali.R;
import com.bralazo.diwali.deepavali.Rest.ApiInterface;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ImageListAdapter;
import app.listener.ImageListCancelListener;
import app.listener.ImageListFinisher;
import app.network.RetrofitClient;
import app.share.DialogUtils;
import app.share.LanguageProvider;

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ImageListActivity extends AppCompatActivity {

    /**
     * Replaced in onCreate by the "category_id" extra, which falls back to 0 when the extra is
     * absent, so 72 only holds before the first onCreate.
     */
    public static int categoryId = 72;
    public static int page = 0;
    /**
     * Total reported by the server, refreshed on every successful response and compared with the
     * loaded count to decide whether more pages exist.
     */
    public static int totalItems;
    public GridLayoutManager layoutManager;
    /**
     * True while a request is in flight; only a successful response sets it back to false.
     */
    public boolean loading = false;
    public RecyclerView recyclerView;
    public LinearLayout progressLayout;
    public ApiInterface apiInterface;
    public com.facebook.ads.AdView adView;

    public static ImageListAdapter imageAdapter;
    public static List<ImageItem> items;
    public AlertDialog dialog;
    public LanguageProvider helper;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        helper = new LanguageProvider();

        try {
            // A random unit from the resource array is used for each screen; an empty array makes
            // nextInt throw, and the catch below lets the screen open without an ad.
            String[] ADS_IDS = getResources().getStringArray(R.array.fb_banner_ads_units);
            int adRandom = new Random().nextInt(ADS_IDS.length);

            adView = new com.facebook.ads.AdView(this, ADS_IDS[adRandom], AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_ad);
            adContainer.addView(adView);
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent i = getIntent();
        categoryId = i.getIntExtra("category_id", 0);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recImageList);
        progressLayout = findViewById(R.id.proImageList);
        layoutManager = new GridLayoutManager(ImageListActivity.this, 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        apiInterface = RetrofitClient.getRetrofit().create(ApiInterface.class);
        progressLayout.setVisibility(View.GONE);

        boolean isAvailable = false;
        // When offline, a non-cancelable dialog is shown whose OK button is handled by
        // ImageListCancelListener, and no page is requested.
        if (!DialogUtils.isNetworkConnected(this)) {
            // Showing a dialog for a destroyed or finishing activity would fail, so it is skipped
            // in that case.
            if (!this.isDestroyed() && !this.isFinishing()) {
                dialog = DialogUtils.createAlertDialog("No internet connection!",
                        "Please check your internet connection.", this);
                dialog.setCancelable(false);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ImageListCancelListener(ImageListActivity.this));
                dialog.show();
            }
        } else {
            isAvailable = true;
        }

        if (isAvailable) {
            // Set before the first request so the scroll listener cannot start a second load of
            // page 0.
            loading = true;
            loadImages();
        }

        // Loads the next page once the list is scrolled near its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int itemCount = layoutManager.getItemCount();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                // Example with 50 items loaded and totalItems 120: the first visible position 44
                // plus 6 visible children reaches 50, so page 1 is requested. The
                // pastVisiblesItems >= 0 check skips the case where no item is laid out (-1), and
                // at least 5 items must already be present.
                if (!loading && (totalItems > itemCount) && (visibleItemCount + pastVisiblesItems >= totalItemCount) && pastVisiblesItems >= 0 && totalItemCount >= 5) {
                    page++;
                    loadImages();
                    // Retrofit delivers callbacks on the main thread, so setting the flag after
                    // enqueueing still happens before onResponse can clear it.
                    loading = true;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        runOnUiThread(new ImageListFinisher(ImageListActivity.this));
        // Page is cleared so a later visit starts again from page 0.
        page = 0;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Also reset here because the activity can be destroyed without going through
        // onBackPressed.
        ImageListActivity.page = 0;
        super.onDestroy();
    }


    public final void loadImages() {
        // The spinner stays visible until either callback hides it.
        progressLayout.setVisibility(View.VISIBLE);

        // Requests the current static page for categoryId; the call runs asynchronously and both
        // outcomes arrive in the callback below.
        apiInterface.getImageResponse(1, categoryId,
                ImageListActivity.page, 50, "json").enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                ImageResponse respos = response.body();
                // An error status or an empty body is handled as a failed request.
                if (respos == null) {
                    // Reuses the failure path, so a missing body also shows the toast, hides the
                    // spinner and leaves the screen.
                    onFailure(call, new HttpException(response));
                    return;
                }
                ImageListActivity.totalItems = respos.getData().getTotalItems();

                // Page 0 gets a fresh adapter attached to the grid; later pages append to the
                // existing adapter instead of replacing it.
                if (ImageListActivity.page == 0) {
                    imageAdapter = new ImageListAdapter(ImageListActivity.this, respos.getData().getItems(), "", "", "80",
                            categoryId, "images");
                    recyclerView.setAdapter(imageAdapter);
                } else {
                    List<ImageItem> newItems = respos.getData().getItems();
                    imageAdapter.addImages(newItems);
                }
                // The static list points at the adapter's image list after every load.
                items = imageAdapter.images;
                progressLayout.setVisibility(View.GONE);
                loading = false;
            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                Toast.makeText(ImageListActivity.this, "Error! Try again later", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
                // onBackPressed is only called while the activity is still alive, because a late
                // failure can arrive after it has closed.
                if (!ImageListActivity.this.isDestroyed() && !ImageListActivity.this.isFinishing()) {
                    onBackPressed();
                }
            }
        });
    }
}
