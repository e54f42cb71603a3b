/*
 * Shows a swipeable full-screen pager over an image list that another screen already loaded, and
 * lets the user share, save or set as wallpaper the image on the current page. onCreate picks the
 * list from static fields chosen by the "type" extra and wires the buttons and the pager. Page
 * changes update the shared fields currentItem, itemId and path, which every button reads. A share
 * or save first checks for a local copy; if there is none, it records pendingAction, starts a
 * download, and the download-complete receiver finishes the action. Near the end of the list it
 * asks the server for the next page.
 */
package com.bralazo.diwali.deepavali.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.bralazo.diwali.deepavali.Models.ImageItem;
import com.bralazo.diwali.deepavali.R;
import com.bralazo.diwali.deepavali.Rest.ApiInterface;
import com.tmall.ultraviewpager.UltraViewPager;

import app.listener.ImageViewDialogCancelListener;
import app.listener.ImageViewFinisher;
import app.listener.ImageViewResponseCallback;
import app.listener.ImageViewTouchBlocker;
import app.adapter.FullImagePagerAdapter;
import app.data.ImageListFragment;
import app.data.RangoliFragment;
import app.network.RetrofitClient;
import app.share.DialogUtils;
import app.share.InterstitialAdManager;
import app.share.LanguageProvider;
import app.share.ShareHelper;

import java.util.List;
import java.util.Random;

public class ImageViewActivity extends AppCompatActivity {
    /**
     * currentItem, itemId and path describe the page at position; onCreate fills them from the
     * "index" extra, onPageSelected refreshes them, and the click listeners and the download
     * receiver read them when they fire, not when they were created.
     */
    public ImageItem currentItem;
    public String path;
    public ImageView shareButton, downloadButton, wallpaperButton, instagramButton, messengerButton, whatsappButton, leftArrow, rightArrow;
    public UltraViewPager viewPager;
    /**
     * itemCount is items.size() taken once in onCreate; it bounds the arrows and is compared with
     * the source's totalItems to decide whether more pages remain.
     */
    public int itemCount, position, categoryId;
    public List<ImageItem> items;
    public String type;
    public AdView adView;
    public ProgressBar progressBar;

    /**
     * Holds the action that is waiting for a download ("whatsapp", "messenger", "instagram",
     * "download" or "share"); a click sets it just before starting the download, and the receiver
     * reads it when a download completes.
     */
    public String pendingAction;
    public Integer itemId;

    public ProgressDialog progressDialog;
    public BroadcastReceiver downloadReceiver;

    public LanguageProvider tracker;

    public ShareHelper shareHelper;

    public ApiInterface apiInterface;

    /**
     * Read by both arrow listeners; while false, the arrows do not move the pager. It is public
     * and starts true.
     */
    public boolean swipeEnabled = true;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);

        // Without a connection the activity stops here, after showing the dialog from
        // checkInternet, so no receiver, buttons or pager are set up and onDestroy must cope with
        // a null downloadReceiver.
        if (!checkInternet()) return;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);

        shareHelper = new ShareHelper(this);

        // finishes the action that was waiting for the download
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progressDialog.dismiss();
                // A completion with no pending action, for example one not started from this
                // screen, only dismisses the dialog.
                if (pendingAction == null || pendingAction.isEmpty()) return;
                switch (pendingAction) {
                    case "whatsapp":
                        shareHelper.shareWhatsApp(itemId, path);
                        break;
                    case "messenger":
                        shareHelper.shareMessenger(itemId, path);
                        break;
                    case "instagram":
                        shareHelper.shareInstagram(itemId, path);
                        break;
                    case "download":
                        InterstitialAdManager.showOrStart(ImageViewActivity.this, null);
                        Toast.makeText(ImageViewActivity.this, "Image saved successfully in Gallery." , Toast.LENGTH_LONG).show();
                        break;
                    case "share":
                    // Any unrecognised pendingAction value falls through to the generic share.
                    default:
                        shareHelper.shareGeneric(itemId, path);
                        break;
                }

            }
        };
        // Registered before the early returns further down, so onDestroy's unregister is needed
        // even when the screen closes at once for an empty list.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        tracker = new LanguageProvider();

        //load ad
        try {


            // Chooses one banner placement at random from the resource array, so with three
            // entries each load uses index 0, 1 or 2. An empty array makes nextInt(0) throw, which
            // the surrounding catch absorbs, leaving no banner.
            String[] bannerAdUnits = getResources().getStringArray(R.array.fb_banner_ads_units);
            int randomIndex = new Random().nextInt(bannerAdUnits.length);
            String placementId = bannerAdUnits[randomIndex];

            adView = new AdView(this, placementId, AdSize.BANNER_HEIGHT_50);

            LinearLayout adContainer = findViewById(R.id.banner_ad);
            adContainer.addView(adView);

            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            AdView.AdViewLoadConfig loadAdConfig =
                    adView.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build();
            adView.loadAd(loadAdConfig);

        }catch (Exception e){
            e.printStackTrace();
        }


        // The API client serves both the per-button trackCount calls and the paging request in
        // onPageSelected.
        apiInterface = RetrofitClient.getRetrofit().create(ApiInterface.class);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Storage permissions are requested at runtime only from API 23 (M) onward, with request
        // code 2; earlier versions grant them at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    2);
        }

        Intent intent = getIntent();
        position = intent.getIntExtra("index", 0);
        categoryId = intent.getIntExtra("category_id", 0);
        type = intent.getStringExtra("type");
        Log.e("type", type);
        messengerButton = findViewById(R.id.btn_share_messenger);
        whatsappButton = findViewById(R.id.btn_share_whatsapp);
        instagramButton = findViewById(R.id.btn_share_instagram);
        shareButton = findViewById(R.id.btn_share);
        downloadButton = findViewById(R.id.btn_download);
        wallpaperButton = findViewById(R.id.btn_set_wallpaper);
        leftArrow = findViewById(R.id.btnLeftArrow);
        rightArrow = findViewById(R.id.btnRightArrow);
        // The list is the same static list object the opening screen filled, not a copy, so paging
        // results loaded for that screen are visible here. A type other than these three leaves
        // items null, and the check below closes the activity.
        if (type.contentEquals("images")) {
            items = ImageListFragment.loadedItems;
        } else if (type.contentEquals("rangoli")) {
            items = RangoliFragment.loadedItems;
        } else if (type.contentEquals("gif")) {
            items = ImageListActivity.items;

        }

        // An empty or missing list would make items.get(position) fail, so the screen closes
        // instead.
        if(items == null || items.size() ==0){
            onBackPressed();
            return;
        }
        itemCount = items.size();
        // Dims the arrows for the starting index, e.g. index 0 of 10 dims only the left arrow.
        updateArrows(position);
        currentItem = items.get(position);

        itemId = currentItem.getId();


        path = currentItem.getPath();
        updateWallpaperButton();

        RelativeLayout progressLayout = findViewById(R.id.download_progress);
        TextView status = findViewById(R.id.download_status);
        progressBar = findViewById(R.id.download_progress_bar);
        progressBar
                .getProgressDrawable()
                .setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);



        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.enqueueCallback(apiInterface.trackCount(1,categoryId,"whatsapp",itemId,"image"));
                // Each share button takes the same path: record the tap with trackCount, reuse the
                // local copy if buildFilePath points to an existing file, otherwise set
                // pendingAction, show the blocking dialog and download, leaving the share to
                // downloadReceiver.
                if (shareHelper.fileExists(shareHelper.buildFilePath(itemId, path))) {
                    shareHelper.shareWhatsApp(itemId, path);
                } else {
                    pendingAction = "whatsapp";
                    progressDialog.show();
                    shareHelper.downloadMedia(itemId, path);
                }
            }
        });

        messengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.enqueueCallback(apiInterface.trackCount(1,categoryId,"messenger",itemId,"image"));
                if (shareHelper.fileExists(shareHelper.buildFilePath(itemId, path))) {
                    shareHelper.shareMessenger(itemId, path);
                } else {
                    pendingAction = "messenger";
                    progressDialog.show();
                    shareHelper.downloadMedia(itemId, path);
                }
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.enqueueCallback(apiInterface.trackCount(1,categoryId,"instagram",itemId,"image"));

                if (shareHelper.fileExists(shareHelper.buildFilePath(itemId, path))) {
                    shareHelper.shareInstagram(itemId, path);
                } else {
                    pendingAction = "instagram";
                    progressDialog.show();
                    shareHelper.downloadMedia(itemId, path);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.enqueueCallback(apiInterface.trackCount(1,categoryId,"share",itemId,"image"));
                if (shareHelper.fileExists(shareHelper.buildFilePath(itemId, path))) {
                    shareHelper.shareGeneric(itemId, path);
                } else {
                    pendingAction = "share";
                    progressDialog.show();
                    shareHelper.downloadMedia(itemId, path);
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the file is already on disk, saving only shows the success toast; the
                // download path shows it from the receiver, together with the interstitial call.
                DialogUtils.enqueueCallback(apiInterface.trackCount(1,categoryId,"download",itemId,"image"));
                if (shareHelper.fileExists(shareHelper.buildFilePath(itemId, path))) {
                    Toast.makeText(ImageViewActivity.this, "Image saved successfully in Gallery.", Toast.LENGTH_LONG).show();
                } else {
                    pendingAction = "download";
                    progressDialog.show();
                    shareHelper.downloadMedia(itemId, path);
                }
            }
        });

        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.enqueueCallback(apiInterface.trackCount(1,categoryId,"wallpaper",itemId,"image"));
                // The wallpaper screen gets the remote path as its "url" extra, not a local file,
                // and the intent goes through InterstitialAdManager.showOrStart instead of
                // startActivity.
                Intent i = new Intent(ImageViewActivity.this, SetWallpaper.class);
                i.putExtra("url", path);
                InterstitialAdManager.showOrStart(ImageViewActivity.this, i);

            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = position;
                // Moves back only when position is above 0; setCurrentItem then fires
                // onPageSelected, which sets position again and refreshes currentItem, path and
                // the arrows.
                if ((index - 1) != -1 && swipeEnabled) {
                    position = index - 1;
                    viewPager.getViewPager().setCurrentItem(position, true);
                }
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = position + 1;
                // Moves forward only while position + 1 is below itemCount, so with 10 items the
                // arrow stops at index 9.
                if (index != itemCount && swipeEnabled) {
                    position = index;
                    viewPager.getViewPager().setCurrentItem(position, true);
                }
            }
        });


        viewPager = findViewById(R.id.UVP_image);
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // The adapter and the starting page are set only after all listeners above exist, and the
        // arrows use viewPager only on click, after this assignment.
        viewPager.setAdapter(new FullImagePagerAdapter(this, items, categoryId));
        viewPager.setCurrentItem(position);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                position = i;
                currentItem = items.get(position);
                itemId = currentItem.getId();
                path = currentItem.getPath();

                updateWallpaperButton();

                // totalItems is the server's count for the source list; while it differs from
                // itemCount, there are pages not loaded yet.
                int totalItems = 0;
                if (type.contentEquals("images")) {
                    totalItems = ImageListFragment.totalItems;
                } else if (type.contentEquals("rangoli")) {
                    totalItems = RangoliFragment.totalItems;
                } else if (type.contentEquals("gif")) {
                    totalItems = ImageListActivity.totalItems;
                }
                // load the next page when the third-last item is reached
                if (totalItems != itemCount) {
                    // The request fires only when the user lands exactly on the third-last item:
                    // with itemCount 50 and totalItems 120, reaching position 47 asks for the next
                    // page. itemCount is not updated here, so later pages do not move the trigger
                    // point.
                    if ((itemCount - 3) == position && checkInternet()) {
                        // These locals shadow the field categoryId. They become the second and
                        // third arguments of getImageResponse. For the two fragments they are
                        // filled from categoryId and pageOffset, and for the gif list from
                        // categoryId and page.
                        int categoryId = 0, page = 0;
                        if (type.contentEquals("images")) {
                            // The shared offset of the source screen is incremented before it is
                            // read, so the request asks for the page after the last one loaded,
                            // and the source screen sees the same offset afterwards.
                            ImageListFragment.pageOffset++;
                            categoryId = ImageListFragment.categoryId;
                            page = ImageListFragment.pageOffset;
                        } else if (type.contentEquals("rangoli")) {
                            RangoliFragment.pageOffset++;
                            categoryId = RangoliFragment.categoryId;
                            page = RangoliFragment.pageOffset;
                        } else if (type.contentEquals("gif")) {
                            ImageListActivity.page++;
                            categoryId = ImageListActivity.categoryId;
                            page = ImageListActivity.page;
                        }

                        // Requests 50 items for that category and page; ImageViewResponseCallback
                        // receives the activity and handles the result.
                        apiInterface.getImageResponse(1,categoryId,page,50,"json").enqueue(new ImageViewResponseCallback(ImageViewActivity.this));
                    }

                }

                // Arrows are refreshed from the selected index i on every page change, whether it
                // came from a swipe or an arrow.
                updateArrows(i);

            }
        });


        // ImageViewTouchBlocker receives the activity and sees every touch on the inner pager.
        viewPager.getViewPager().setOnTouchListener(new ImageViewTouchBlocker(this));

    }


    /**
     * Sets the left arrow to 0.4 alpha on the first index and the right arrow on the last
     * (itemCount - 1), otherwise 1; with a single item, both arrows are dimmed.
     */
    public final void updateArrows(int i) {
        if (i == (0)) {
            leftArrow.setAlpha(0.4f);
        } else {
            leftArrow.setAlpha(1f);
        }
        if (i == (itemCount - 1)) {
            rightArrow.setAlpha(0.4f);
        } else {
            rightArrow.setAlpha(1f);
        }
    }

    /**
     * Hides the wallpaper button when the current path's extension is "gif" and shows it
     * otherwise, so it must be called after each change to path.
     */
    public final void updateWallpaperButton()
    {
        String ext = DialogUtils.getFileExtension(path);
        if (ext.equals("gif"))
        {
            wallpaperButton.setVisibility(View.GONE);
        }
        else
        {
            wallpaperButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {

        // Back handling, including the toolbar arrow and the empty-list exit in onCreate, runs
        // ImageViewFinisher on the UI thread instead of the default behaviour.
        runOnUiThread(new ImageViewFinisher(this));
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        // The receiver may be null or never registered after an early return in onCreate, in which
        // case unregisterReceiver throws; the catch absorbs this so super.onDestroy() still runs.
        try {
            unregisterReceiver(downloadReceiver);
        } catch (Exception ignored) {}

        super.onDestroy();
    }

    /**
     * Returns true only when DialogUtils reports a connection. Otherwise it shows a non-cancelable
     * dialog whose OK button is handled by ImageViewDialogCancelListener, and it skips the dialog
     * if the activity is already finishing or destroyed.
     */
    public final boolean checkInternet() {
        if (!DialogUtils.isNetworkConnected(this)) {
            if (isDestroyed() || isFinishing()) return false;
            AlertDialog alertDialog = DialogUtils.createAlertDialog("No internet connection!", "Please check your internet connection.", this);
            alertDialog.setCancelable(false);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new ImageViewDialogCancelListener(this, alertDialog));
            alertDialog.show();
            return false;
        } else {
            return true;
        }
    }


}
