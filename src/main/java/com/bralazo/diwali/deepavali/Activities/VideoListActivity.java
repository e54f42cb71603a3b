/*
 * Shows a paged, single-column list of videos, fetched with Retrofit 50 at a time using fixed
 * request arguments. onCreate sets up a random banner ad, the toolbar and the list, and starts the
 * first load only if the network check passes; otherwise it shows a dialog that cannot be
 * cancelled. A scroll listener asks for the next page when the end of the list is on screen, and
 * loadItems creates the adapter for page 0 or appends later pages to it. State lives in instance
 * fields: the loading flag keeps requests from overlapping, and pageNumber counts pages already
 * asked for.
 */
package com.bralazo.diwali.deepavali.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.bralazo.diwali.deepavali.Models.VideoItem;
import com.bralazo.diwali.deepavali.Models.VideoResponse;
import com.bralazo.diwali.deepavali.R;
import com.bralazo.diwali.deepavali.Rest.ApiInterface;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.VideoListDialogCancelListener;
import app.listener.VideoListFinisher;
import app.adapter.VideoListAdapter;
import app.network.RetrofitClient;
import app.share.DialogUtils;
import app.share.LanguageProvider;

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class VideoListActivity extends AppCompatActivity {
    public RecyclerView videoRecycler;
    public GridLayoutManager layoutManager;
    public AdView adView;
    public LinearLayout progressBar;
    /**
     * Server-reported total; the scroll listener compares it with the adapter's item count to
     * decide whether more pages exist.
     */
    public int totalItems = 0;
    public boolean loading = false;
    public ApiInterface apiService;

    public VideoListAdapter videoAdapter;
    /**
     * Zero-based page sent with each request, incremented by the scroll listener and reset on back
     * and destroy.
     */
    public int pageNumber = 0;

    public LanguageProvider languageStore;

    @Override
	@SuppressLint("ResourceAsColor")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        languageStore = new LanguageProvider();

        try {
            String[] bannerAdUnits = getResources().getStringArray(R.array.fb_banner_ads_units);
            Random random = new Random();
            // An empty ad-unit array makes nextInt throw; the catch below logs it and setup
            // continues without an ad.
            int num = random.nextInt(bannerAdUnits.length);
            adView = new AdView(this, bannerAdUnits[num], AdSize.BANNER_HEIGHT_50);
            // Find the Ad Container
            LinearLayout adContainer = findViewById(R.id.banner_ad);
            // Add the ad view to your activity layout
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();
        }catch (Exception e){
            e.printStackTrace();
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        videoRecycler = findViewById(R.id.recVideoList);
        progressBar = findViewById(R.id.proVideoList);

        layoutManager = new GridLayoutManager(this, 1);
        videoRecycler.setHasFixedSize(true);
        videoRecycler.setLayoutManager(layoutManager);

        apiService = RetrofitClient.getRetrofit().create(ApiInterface.class);

        progressBar.setVisibility(View.GONE);

        boolean isNetworkConnected = false;
        // Check network connection
        if (DialogUtils.isNetworkConnected(this)) {
            isNetworkConnected = true;
        } else {
            if (!isDestroyed() && !isFinishing()) {
                // The dialog is passed to its OK listener along with the activity; with no network
                // no load is started.
                AlertDialog alertDialog = DialogUtils.createAlertDialog("No internet connection!", "Please check your internet connection.", this);

                alertDialog.setCancelable(false);
                // Set "OK" Button
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new VideoListDialogCancelListener(this, alertDialog));
                alertDialog.show();
            }
        }
        if (isNetworkConnected) {
            // Marked as loading first so scrolling cannot start a duplicate page-0 request.
            loading = true;
            loadItems();
        }

        videoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int itemCount = layoutManager.getItemCount();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Paging needs an idle request and fewer loaded items than the server total; e.g.
                // total 75 loads page 0 (50 items), then page 1 (75 items), then stops.
                if (!loading && totalItems > itemCount) {
                    // Triggers when the last item is on screen, e.g. first visible 45 plus 5
                    // visible children reaches 50 items; position -1 (nothing laid out) and lists
                    // under 5 items are skipped.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && pastVisiblesItems >= 0 && totalItemCount >= 5) {
                        pageNumber++;
                        loadItems();
                        loading = true;
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing runs through VideoListFinisher on the UI thread, and the page counter goes
        // back to 0.
        runOnUiThread(new VideoListFinisher(this));
        pageNumber = 0;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        pageNumber = 0;

        super.onDestroy();
    }

    public final void loadItems() {
        progressBar.setVisibility(View.VISIBLE);
        // Apart from the page number, every argument here is constant: the category value 12, page
        // size 50 and "json" format do not change between requests.
        apiService.getVideoResponse(1, 12, pageNumber, 50, "json").enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                VideoResponse videoListResponse = response.body();
                // An error status or an empty body is handled as a failed request.
                if (videoListResponse == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                totalItems = videoListResponse.getData().getTotalItems();

                // The first page creates and attaches the adapter; later pages append to its
                // videos list and notify the adapter.
                if (pageNumber == 0) {
                    videoAdapter = new VideoListAdapter(VideoListActivity.this, videoListResponse.getData().getItems());
                    videoRecycler.setAdapter(videoAdapter);
                } else {
                    List<VideoItem> videoItem = videoListResponse.getData().getItems();
                    videoAdapter.videos.addAll(videoItem);
                    videoAdapter.notifyDataSetChanged();
                }

                progressBar.setVisibility(View.GONE);
                // Clearing the flag re-enables scroll paging; on failure the flag stays set and
                // the screen is closed.
                loading = false;
            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                Toast.makeText(VideoListActivity.this, "Error! Try again later", Toast.LENGTH_SHORT).show();

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                // After the error toast, the screen goes back unless the activity is already
                // finishing or destroyed.
                if (!isDestroyed() && !isFinishing()) {
                    onBackPressed();
                }
            }
        });
    }
}
