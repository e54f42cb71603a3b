/*
 * Full-screen pager over the text items in TextListActivity's static list, starting at the "index"
 * extra. Swipes and the arrow buttons move the pager, and the page listener keeps currentIndex and
 * itemId matched to the visible page. Near the end of the loaded items, the listener requests the
 * next page of 50 using TextListActivity's category, page number and language. Four buttons pass
 * the current item's text to ShareHelper and report the channel and item id through trackCount.
 * Connectivity is checked with checkInternet, which shows a blocking alert when offline.
 */
package com.bralazo.diwali.deepavali.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.bralazo.diwali.deepavali.R;
import com.bralazo.diwali.deepavali.Rest.ApiInterface;
import com.tmall.ultraviewpager.UltraViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.TextDetailTouchBlocker;
import app.listener.TextDetailFinisher;
import app.listener.TextDetailResponseCallback;
import app.listener.TextDetailDialogCancelListener;
import app.adapter.FullMessagePagerAdapter;
import app.network.RetrofitClient;
import app.share.DialogUtils;
import app.share.LanguageProvider;
import app.share.ShareHelper;

import java.util.Random;

@SuppressWarnings("ALL")
public class TextDetailActivity extends AppCompatActivity
{
    public ShareHelper shareHelper;

    public AdView bannerAd;
    public UltraViewPager viewPager;
    public Button leftArrowButton;
    public Button rightArrowButton;

    public ApiInterface apiService;

    /**
     * Position of the visible item in loadedItems; set from the extra, by the arrows and by the
     * page listener.
     */
    public int currentIndex = 0;
    /**
     * Size of loadedItems taken at creation; the arrows and the load-more check compare against
     * it.
     */
    public int itemCount = 0;

    /**
     * Id of the visible item, sent with every tracking call.
     */
    public int itemId;
    /**
     * Category from the intent, used only in tracking calls; loading more uses
     * TextListActivity.categoryId instead.
     */
    public int categoryId;
    public LanguageProvider categoryHelper;

    /**
     * Both arrow buttons do nothing while this is false.
     */
    public boolean navigationEnabled = true;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_details);

        // Offline, or without the list (e.g. restored after the process was restarted), the
        // screen closes. The code below reads loadedItems, so the list must be non-empty here.
        if (!checkInternet() || TextListActivity.loadedItems == null)
        {
            finish();
            return;
        }

        categoryHelper = new LanguageProvider();

        // Initializing the banner ads
        try
        {
            String[] adIds = getResources().getStringArray(R.array.fb_banner_ads_units);
            String adId = adIds[new Random().nextInt(adIds.length)];

            bannerAd = new AdView(this, adId, AdSize.BANNER_HEIGHT_50);
            LinearLayout addContainer = findViewById(R.id.banner_ad);
            addContainer.addView(bannerAd);
            bannerAd.loadAd();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Retrofit service for the page requests and the tracking calls below.
        apiService = RetrofitClient.getRetrofit().create(ApiInterface.class);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        // Missing extras default to 0; an index at or beyond the list size makes get() throw on
        // the next line.
        currentIndex = intent.getIntExtra("index", 0);
        categoryId = intent.getIntExtra("category_id", 0);
        itemId = TextListActivity.loadedItems.get(currentIndex).getId();
        itemCount = TextListActivity.loadedItems.size();

        viewPager = findViewById(R.id.UVP);

        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        viewPager.setAdapter(new FullMessagePagerAdapter(this, TextListActivity.loadedItems));
        viewPager.setCurrentItem(currentIndex);
        viewPager.setMultiScreen(0.7f);
        viewPager.setItemRatio(1.0d);

        viewPager.getViewPager().setPageTransformer(false, new com.tmall.ultraviewpager.transformer.UltraScaleTransformer());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int i)
            {
                // Keeps itemId and currentIndex on the selected page, so the share buttons act on
                // the visible item.
                itemId = TextListActivity.loadedItems.get(i).getId();

                currentIndex = i;

                // Loads more when the list is incomplete and the selected page is third from the
                // end. Example: with 50 items loaded and 120 in total, selecting index 47 raises
                // pageNumber and requests 50 more. When offline, pageNumber is left unchanged and
                // checkInternet shows its alert instead.
                if (TextListActivity.totalItems != itemCount && (itemCount - 3) == i)
                    if (checkInternet())
                    {
                        // Loading more items for the current item list
                        TextListActivity.pageNumber += 1;
                        // The reply is handled by TextDetailResponseCallback, which is given this
                        // activity.
                        apiService.getTextListResponse(1, TextListActivity.categoryId, TextListActivity.pageNumber, 50, TextListActivity.languageKey, "json").enqueue(new TextDetailResponseCallback(TextDetailActivity.this));
                    }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });

        viewPager.setOnTouchListener(new TextDetailTouchBlocker(this));

        leftArrowButton = findViewById(R.id.btnLeftArrow);
        rightArrowButton = findViewById(R.id.btnRightArrow);

        leftArrowButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Moves back only when not already on the first item. currentIndex changes first,
                // and onPageSelected then sets the same value.
                if ((currentIndex - 1) != -1 && navigationEnabled)
                {
                    currentIndex -= 1;
                    viewPager.getViewPager().setCurrentItem(currentIndex, true);
                }
            }
        });

        rightArrowButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Forward movement stops at itemCount - 1; with 50 items, index 49 is the last one
                // reachable.
                if (!(currentIndex + 1 == itemCount) && navigationEnabled)
                {
                    currentIndex += 1;
                    viewPager.getViewPager().setCurrentItem(currentIndex, true);
                }
            }
        });

        shareHelper = new ShareHelper(this);

        findViewById(R.id.btnWhatsApp).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Each share button uses the text at currentIndex, then reports the channel name,
                // itemId and "text" to trackCount through DialogUtils.enqueueCallback.
                shareHelper.shareToWhatsApp(TextDetailActivity.this, TextListActivity.loadedItems.get(currentIndex).getText());
                DialogUtils.enqueueCallback(apiService.trackCount(1, categoryId, "whatsapp", itemId, "text"));
            }
        });

        findViewById(R.id.btnMessenger).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                shareHelper.shareToMessenger(TextDetailActivity.this, TextListActivity.loadedItems.get(currentIndex).getText());
                DialogUtils.enqueueCallback(apiService.trackCount(1, categoryId, "messenger", itemId, "text"));
            }
        });

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                shareHelper.shareText(TextDetailActivity.this, TextListActivity.loadedItems.get(currentIndex).getText());
                DialogUtils.enqueueCallback(apiService.trackCount(1, categoryId, "share", itemId, "text"));
            }
        });

        findViewById(R.id.btnCopy).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                shareHelper.copyText(TextDetailActivity.this, TextListActivity.loadedItems.get(currentIndex).getText());
                DialogUtils.enqueueCallback(apiService.trackCount(1, categoryId, "copy", itemId, "text"));
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // The default back action is not run; closing is left to the TextDetailFinisher runnable
        // posted to the UI thread.
        runOnUiThread(new TextDetailFinisher(TextDetailActivity.this));
    }

    @Override
    public void onDestroy()
    {
        if (bannerAd != null)
            bannerAd.destroy();

        super.onDestroy();
    }

    /**
     * Returns whether a network is connected. When none is, it shows a non-cancelable alert unless
     * the activity is finishing or destroyed, where a dialog cannot be shown.
     */
    public final boolean checkInternet()
    {
        boolean networkAvailable = DialogUtils.isNetworkConnected(this);

        if (!networkAvailable)
        {
            if (!(isDestroyed() || isFinishing()))
            {
                AlertDialog dialog_alert_internet = DialogUtils.createAlertDialog("No internet connection!", "Please check your internet connection.", this);
                dialog_alert_internet.setCancelable(false);
                // Since the alert cannot be cancelled, this OK button, handled by
                // TextDetailDialogCancelListener, is the only way to leave it.
                dialog_alert_internet.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new TextDetailDialogCancelListener(this, dialog_alert_internet));
                dialog_alert_internet.show();
            }
        }

        return networkAvailable;
    }
}
