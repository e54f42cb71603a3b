/*
 * Shows a paged, single-column list of text items for the category passed in the launching intent,
 * fetched with Retrofit 50 at a time. onCreate sets up a randomly chosen banner ad, the toolbar
 * and the list, then starts the first load only if the network check passes; otherwise it shows a
 * dialog that cannot be cancelled. A scroll listener asks for the next page when the end of the
 * list is on screen, and loadItems either builds a new adapter for page 0 or appends to the
 * current one. The loading flag, pageNumber and the static fields are shared by these paths, and
 * the options menu lets category 1 switch language, which restarts paging from page 0.
 */
package com.bralazo.diwali.deepavali.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.bralazo.diwali.deepavali.Models.TextItem;
import com.bralazo.diwali.deepavali.Models.TextResponse;
import com.bralazo.diwali.deepavali.R;
import com.bralazo.diwali.deepavali.Rest.ApiInterface;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.TextListCancelListener;
import app.listener.TextListFinisher;
import app.adapter.TextListAdapter;
import app.network.RetrofitClient;
import app.share.DialogUtils;
import app.share.LanguageProvider;
import com.google.common.collect.BiMap;

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class TextListActivity extends AppCompatActivity {
    public RecyclerView textRecycler;
    public GridLayoutManager layoutManager;
    public AdView adView;
    public LinearLayout progressBar;
    public boolean loading = false;
    public ApiInterface apiService;

    /**
     * Static, so it outlives this activity instance; it is pointed at the adapter's list after
     * each successful load and set to null on a language change.
     */
    public static List<TextItem> loadedItems;
    public AlertDialog alertDialog;
    public static TextListAdapter textAdapter;
    /**
     * Total item count reported by the server; scroll paging stops once the adapter holds this
     * many items.
     */
    public static int totalItems;
    public static int categoryId;
    /**
     * "all" is the key sent when no language filter applies; every category other than 1 is forced
     * to it in onCreate.
     */
    public static String languageKey = "all";

    public DialogUtils preferenceHelper;
    public LanguageProvider languageStore;

    /**
     * Zero-based page index sent with each request; because it is static, onBackPressed, onDestroy
     * and the language change reset it so a later list starts at page 0.
     */
    public static int pageNumber = 0;

    @Override
    @SuppressLint("ResourceAsColor")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_item_list);

        languageStore = new LanguageProvider();
        preferenceHelper = new DialogUtils();

        try {
            String[] bannerAdUnits = getResources().getStringArray(R.array.fb_banner_ads_units);
            Random random = new Random();
            // nextInt(length) returns an index in [0, length); an empty array makes it throw, and
            // the catch below absorbs that so the screen still opens without an ad.
            int num = random.nextInt(bannerAdUnits.length);
            adView = new AdView(this, bannerAdUnits[num], AdSize.BANNER_HEIGHT_50);
            // Find the Ad Container
            LinearLayout adContainer = findViewById(R.id.banner_ad);
            // Add the ad view to your activity layout
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();
        } catch (Exception e) {
            // Ad errors are only logged, so the toolbar, list and first load below still get set
            // up.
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

        Intent options = getIntent();
        // With no id in the intent the category defaults to 1, which also turns on the language
        // filter below.
        categoryId = options.getIntExtra("category_id", 1);

        // Read before the category check so that category 1 requests use the saved "content"
        // language.
        languageKey = preferenceHelper.getSavedPreference(this, "content");

        // Only category 1 is filtered by the saved language
        if(categoryId != 1) {
            languageKey = "all";
        }

        textRecycler = findViewById(R.id.recTextItemList);
        progressBar = findViewById(R.id.proTextItemList);

        layoutManager = new GridLayoutManager(this, 1);
        textRecycler.setHasFixedSize(true);
        textRecycler.setLayoutManager(layoutManager);

        apiService = RetrofitClient.getRetrofit().create(ApiInterface.class);

        progressBar.setVisibility(View.GONE);

        boolean isNetworkConnected = false;
        // Check network connection
        if (DialogUtils.isNetworkConnected(this)) {
            isNetworkConnected = true;
        } else {
            // The dialog is shown only while the activity is alive; no load starts on this path,
            // so the list stays empty until the user leaves through the OK button's listener.
            if (!isDestroyed() && !isFinishing()) {
                alertDialog = DialogUtils.createAlertDialog("No internet connection!", "Please check your internet connection.", this);

                alertDialog.setCancelable(false);
                // Set "OK" Button
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new TextListCancelListener(this));
                alertDialog.show();
            }
        }
        if (isNetworkConnected) {
            // Set before the request so the scroll listener cannot start a second fetch while page
            // 0 is pending.
            loading = true;
            loadItems();
        }

        textRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int itemCount = layoutManager.getItemCount();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Pages only when no request is in flight and the server total exceeds the loaded
                // count; e.g. total 120 loads pages 0, 1 and 2 (50, 100, 120 items) and then
                // stops.
                if (!loading && totalItems > itemCount) {
                    // The end of the list is on screen when first visible position plus visible
                    // child count reaches the item count, e.g. 44 + 6 >= 50. The >= 0 check skips
                    // the -1 that is returned when nothing is laid out, and lists under 5 items
                    // never page.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && pastVisiblesItems >= 0 && totalItemCount >= 5) {
                        pageNumber++;
                        loadItems();
                        // Setting the flag after enqueue still blocks repeats, because Retrofit
                        // delivers the callback later on the main thread that is running this
                        // listener.
                        loading = true;
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing is handed to TextListFinisher on the UI thread, and the static page counter is
        // reset for the next instance.
        runOnUiThread(new TextListFinisher(this));
        pageNumber = 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        final MenuItem item = menu.findItem(R.id.menu_language_select);

        // The language menu is hidden for other categories, since their key is always "all".
        if(categoryId != 1) {
            item.setVisible(false);
        }

        BiMap<String, String> languages = languageStore.getLanguages();
        // Maps the current key to its display title through the BiMap; a missing or empty title
        // falls back to "All".
        String title = languages.get(languageKey);
        if(title == null || title.contentEquals("")) {
            title = "All";
        }

        item.setTitle(title);

        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        pageNumber = 0;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_language_select: {
                // When the dialog's btnOk is clicked, the key is read again from the "content"
                // preference, the menu title is refreshed, and paging restarts at page 0 before
                // reloading.
                Dialog dialog = preferenceHelper.createLanguageDialog(this, "content");
                dialog.show();
                TextView done = dialog.findViewById(R.id.btnOk);
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        languageKey = preferenceHelper.getSavedPreference(TextListActivity.this, "content");

                        BiMap<String, String> languages = languageStore.getLanguages();

                        String title = languages.get(languageKey);
                        if(title == null || title.contentEquals("")) {
                            title = "All";
                        }

                        item.setTitle(title);

                        pageNumber = 0;
                        loadedItems = null;

                        // This adapter has no items and is never attached; the list changes on
                        // screen only when the page-0 branch of loadItems builds and sets a new
                        // adapter.
                        textAdapter = new TextListAdapter(TextListActivity.this, null, categoryId);
                        textAdapter.notifyDataSetChanged();
                        loadItems();
                        dialog.dismiss();
                    }
                });
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public final void loadItems() {
        progressBar.setVisibility(View.VISIBLE);
        // Sends a fixed leading 1, the category, the current page, a page size of 50, the language
        // key and "json" as the format.
        apiService.getTextListResponse(1, categoryId, pageNumber, 50, languageKey, "json").enqueue(new Callback<TextResponse>() {
            @Override
            public void onResponse(Call<TextResponse> call, Response<TextResponse> response) {
                TextResponse textListResponse = response.body();
                // An error status or an empty body is handled as a failed request.
                if (textListResponse == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Updated on every page so the scroll limit follows the server's latest count.
                totalItems = textListResponse.getData().getTotalItems();

                // Page 0 (first load or a language change) replaces the adapter; later pages are
                // appended to the adapter's texts list and the view is refreshed.
                if (pageNumber == 0) {
                    textAdapter = new TextListAdapter(TextListActivity.this, textListResponse.getData().getItems(), categoryId);
                    textRecycler.setAdapter(textAdapter);
                } else {
                    List<TextItem> textItem = textListResponse.getData().getItems();
                    textAdapter.texts.addAll(textItem);
                    textAdapter.notifyDataSetChanged();
                }

                // Holds a reference to the adapter's own list, so items appended later show
                // through it too.
                loadedItems = textAdapter.texts;

                progressBar.setVisibility(View.GONE);
                // Clearing the flag lets scroll paging run again; the failure path leaves it set
                // and closes the screen instead.
                loading = false;
            }

            @Override
            public void onFailure(Call<TextResponse> call, Throwable t) {
                Toast.makeText(TextListActivity.this, "Error! Try again later", Toast.LENGTH_SHORT).show();

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                // A failed load closes the screen through onBackPressed unless the activity is
                // already finishing or destroyed.
                if (!isDestroyed() && !isFinishing()) {
                    onBackPressed();
                }
            }
        });
    }
}
