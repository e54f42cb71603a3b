/*
 * Builds a tabbed screen with an images tab and a rangoli tab, each a fragment given its category
 * id both through its arguments bundle and through a static field on the fragment class. A banner
 * ad with a randomly chosen unit is added first. When there is no connection a non-cancelable
 * dialog appears and no tabs are added, so the pager is attached empty. A page-change listener
 * keeps the action bar title in the form app name plus selected tab title.
 */
package com.bralazo.diwali.deepavali.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.google.android.material.tabs.TabLayout;
import com.bralazo.diwali.deepavali.R;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.TabPagerAdapter;
import app.callbacks.FragmentInteractionListener;
import app.data.ImageListFragment;
import app.data.RangoliFragment;
import app.listener.ImageListTabbedCancelListener;
import app.listener.ImageListTabbedFinisher;
import app.share.DialogUtils;
import app.share.LanguageProvider;

import java.util.Random;

public class ImageListTabbedActivity extends AppCompatActivity implements FragmentInteractionListener {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageListFragment imagesFragment;
    public RangoliFragment rangoliFragment;
    public AlertDialog dialog;
    public com.facebook.ads.AdView adView;
    public TabPagerAdapter pagerAdapter;
    public LanguageProvider helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        helper = new LanguageProvider();

        try {
            // A missing or empty ad unit array throws inside this block, and the catch lets the
            // rest of the screen load.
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
        setSupportActionBar(toolbar);

        boolean isAvailable = true;

        if (getSupportActionBar() != null) {
            // The initial title names the images tab because it is the first page added.
            getSupportActionBar().setTitle(getString(R.string.app_name) + " " + getString(R.string.tab_images));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabLayout);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        ImageListFragment imagesTab = new ImageListFragment();
        Bundle imagesArgs = new Bundle();
        imagesArgs.putInt("category_id", 5);
        // The static field is set alongside the argument, so every ImageListFragment instance sees
        // category 5 through it.
        ImageListFragment.categoryId = 5;
        imagesTab.setArguments(imagesArgs);
        imagesFragment = imagesTab;

        RangoliFragment rangoliTab = new RangoliFragment();
        Bundle rangoliArgs = new Bundle();
        rangoliArgs.putInt("category_id", 15);
        // Same pattern for the rangoli tab, with category 15 stored both in the bundle and
        // statically.
        RangoliFragment.categoryId = 15;
        rangoliTab.setArguments(rangoliArgs);
        rangoliFragment = rangoliTab;

        if (!DialogUtils.isNetworkConnected(this)) {
            isAvailable = false;
            if (!this.isDestroyed() && !this.isFinishing()) {
                dialog = DialogUtils.createAlertDialog("No internet connection!",
                        "Please check your internet connection.", this);
                dialog.setCancelable(false);
                // The OK button is handled by ImageListTabbedCancelListener; pressing outside or
                // back does not dismiss the dialog.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ImageListTabbedCancelListener(ImageListTabbedActivity.this));
                dialog.show();
            }
            dialog.show();
        }

        // Both tabs are added only when online; fragments and titles are appended in the same
        // order so titles.get(i) matches page i.
        if (isAvailable) {
            pagerAdapter.fragments.add(imagesFragment);
            pagerAdapter.titles.add(getString(R.string.tab_images));
            pagerAdapter.notifyDataSetChanged();
            pagerAdapter.fragments.add(rangoliFragment);
            pagerAdapter.titles.add(getString(R.string.tab_rangoli_images));
            pagerAdapter.notifyDataSetChanged();
        }

        // The adapter is attached after it is filled, and the TabLayout is bound to the pager
        // afterwards so the tabs are built from its pages.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Shows the selected tab's title in the action bar
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Relies on titles having an entry for every page index the pager can select.
                String tabTitle = getString(R.string.app_name) + " " + pagerAdapter.titles.get(i);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(tabTitle);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Leaving the screen is handed to ImageListTabbedFinisher on the UI thread instead of the
        // default back handling.
        runOnUiThread(new ImageListTabbedFinisher(ImageListTabbedActivity.this));
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // The ad view is null when the ad setup threw before it was created.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
