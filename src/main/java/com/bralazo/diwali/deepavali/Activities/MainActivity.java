/*
 * Home screen with six buttons, each picking a target screen (four also add a category_id extra).
 * Every tap re-runs the permission check, which starts that screen only when all requested
 * permissions are granted and a "content" preference is already saved. The same check runs once at
 * creation with no target, so on launch it can only prompt for permissions or show the content
 * dialog. A drawer holds a language item, and a randomly chosen banner ad is destroyed with the
 * activity. A rate dialog appears on launches where a stored launch counter has reached five and
 * its "disabled" flag is unset.
 */
package com.bralazo.diwali.deepavali.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.bralazo.diwali.deepavali.R;
import com.bralazo.diwali.deepavali.Stickers.EntryActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.AppSettingsOpenListener;
import app.listener.MainDialogCancelListener;
import app.listener.MainDialogConfirmListener;
import app.listener.MainDialogDismissListener;
import app.listener.MainLanguageRestartListener;
import app.rate.FeedbackListener;
import app.rate.RateDialog;
import app.rate.RateListener;
import app.rate.SkipListener;
import app.share.DialogUtils;
import app.share.LanguageProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressWarnings("all")
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, RateListener, FeedbackListener, SkipListener
{
    /**
     * Used by both the drawer's language item and the permission callback; the callback also reads
     * the saved "content" preference through it.
     */
    public DialogUtils contentHelper;

    public Button wishesButton;
    public Button gifButton;
    public Button imagesButton;
    public Button stickersButton;
    public Button statusButton;
    public Button videoStatusButton;
    public ImageView openDrawerButton;
    public DrawerLayout drawerLayout;

    public AdView bannerAd;

    /**
     * Target chosen by the last button tap; it is null until the first tap, so the check run from
     * onCreate never starts a screen.
     */
    public Intent pendingIntent;

    public LanguageProvider categoryHelper;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // getColor(int) exists only from API 23, so older devices keep the theme's status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().setStatusBarColor(getColor(R.color.homeStatusBar));

        setContentView(R.layout.activity_main);

        contentHelper = new DialogUtils();
        categoryHelper = new LanguageProvider();

        // Initializing the banner ads
        try
        {
            // A unit id is picked at random on each creation; with an empty array nextInt(0)
            // throws IllegalArgumentException, the catch swallows it, and bannerAd stays null for
            // onDestroy.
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

        openDrawerButton = findViewById(R.id.btnOpenDrawer);

        // Runs before any tap, so the permission prompt appears at launch; on success with no
        // saved content preference it shows the content dialog, otherwise nothing starts because
        // pendingIntent is still null.
        checkPermissions();

        drawerLayout = findViewById(R.id.drawer_layout);
        final NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list leaves the menu icons in their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);

        openDrawerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // find views for all the buttons
        wishesButton = findViewById(R.id.btnWishes);
        gifButton = findViewById(R.id.btnGif);
        imagesButton = findViewById(R.id.btnImages);
        stickersButton = findViewById(R.id.btnStickers);
        statusButton = findViewById(R.id.btnStatus);
        videoStatusButton = findViewById(R.id.btnVideoStatus);

        // Setting the click listeners for the buttons
        wishesButton.setOnClickListener(this);
        gifButton.setOnClickListener(this);
        imagesButton.setOnClickListener(this);
        stickersButton.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        videoStatusButton.setOnClickListener(this);

        navigationView.setNavigationItemSelectedListener(this);

        /*
        Setting up the rate dialog
        */

        final RateDialog rateHelper = new RateDialog(this, getString(R.string.email));
        rateHelper.message = getString(R.string.rate_popup);
        rateHelper.title = "Rate App";
        rateHelper.cancelable = false;
        rateHelper.themeColor = Color.parseColor("#D60ABB");
        // Threshold compared with the launch counter below; changing it moves the first launch on
        // which the prompt can appear.
        rateHelper.launchesUntilPrompt = 5;
        rateHelper.rateListener = this;
        rateHelper.feedbackListener = this;
        rateHelper.skipListener = this;
        Log.e("Rate", "RateAvailable called 0");
        // build() runs here before preferences is read, and runs again just before the dialog is
        // shown.
        rateHelper.build();
        SharedPreferences.Editor editor = rateHelper.preferences.edit();
        // Launch counter is the stored value plus one, written with apply(). Example: stored 4
        // gives 5, which reaches launchesUntilPrompt, so the dialog can show; stored 0 gives 1 and
        // only logs. Nothing here resets the counter.
        int launchCount = rateHelper.preferences.getInt("numOfAccess", 0) + 1;
        editor.putInt("numOfAccess", launchCount);
        editor.apply();
        if (launchCount >= rateHelper.launchesUntilPrompt)
        {
            Log.e("Rate", "RateAvailable called 00");
            // A true "disabled" flag in the same preferences suppresses the dialog even after the
            // threshold is reached.
            if (!rateHelper.preferences.getBoolean("disabled", false))
            {
                rateHelper.build();
                rateHelper.dialog.show();
            }
            else if (rateHelper.skipListener != null)
            {
                Log.e("Rate", "RateAvailable called 2");
            }
        }
        else
        {
            Log.e("Rate", "RateAvailable called 1");
            if (rateHelper.skipListener != null)
            {
                Log.e("Rate", "RateAvailable called 2");
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // Each of the six registered buttons replaces pendingIntent; the stickers and video
        // buttons add no category_id extra.
        switch (view.getId())
        {
            case R.id.btnWishes:
            {
                pendingIntent = new Intent(this, TextListActivity.class);
                pendingIntent.putExtra("category_id", 1);
                break;
            }

            case R.id.btnGif:
            {
                pendingIntent = new Intent(this, ImageListActivity.class);
                pendingIntent.putExtra("category_id", 13);
                break;
            }

            case R.id.btnImages:
            {
                pendingIntent = new Intent(this, ImageListTabbedActivity.class);
                pendingIntent.putExtra("category_id", 5);
                break;
            }

            case R.id.btnStatus:
            {
                pendingIntent = new Intent(this, TextListActivity.class);
                pendingIntent.putExtra("category_id", 2);
                break;
            }

            case R.id.btnStickers:
            {
                pendingIntent = new Intent(this, EntryActivity.class);
                break;
            }

            case R.id.btnVideoStatus:
            {
                pendingIntent = new Intent(this, VideoListActivity.class);
                break;
            }
        }

        // Starting the screen is left to the permission callback, so no target opens without the
        // permissions.
        checkPermissions();
    }

    /**
     * The drawer's language item opens the "app" language dialog; its OK applies the language and
     * restarts this screen.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.nav_language)
        {
            Dialog languageDialog = contentHelper.createLanguageDialog(this, "app");
            languageDialog.show();
            languageDialog.findViewById(R.id.btnOk).setOnClickListener(new MainLanguageRestartListener(this, languageDialog));
        }
        // Closes the drawer for every item, not only the language one, and returns true so the
        // tapped item is shown as selected.
        drawerLayout.closeDrawer(Gravity.LEFT);
        return true;
    }

    @Override
    public void onDestroy()
    {
        if (bannerAd != null)
            bannerAd.destroy();

        super.onDestroy();
    }

    /**
     * Builds the permission list for this device and asks Dexter for it. The report decides
     * whether pendingIntent starts, the content dialog appears, or one of the two permission
     * dialogs is shown.
     */
    public final void checkPermissions()
    {
        ArrayList<String> permissions = new ArrayList<>();

        permissions.add(Manifest.permission.SET_WALLPAPER);

        // WRITE_EXTERNAL_STORAGE is requested only below API 29 (Q); newer versions leave it out
        // of the request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        // onSameThread delivers the callbacks on the calling thread, here the main thread, where
        // the dialogs and startActivity below can run.
        Dexter.withContext(this)
              .withPermissions(permissions)
              .withListener(new MultiplePermissionsListener()
              {
                  @Override
                  public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport)
                  {
                      if (multiplePermissionsReport.areAllPermissionsGranted())
                      {
                          // With no saved "content" preference the dialog is shown instead, and
                          // its OK button only dismisses it. The tap that triggered this check
                          // therefore does not start its target.
                          if (contentHelper.getSavedPreference(MainActivity.this, "content") == null)
                          {
                              final Dialog contentDialog = contentHelper.createLanguageDialog(MainActivity.this, "content");
                              contentDialog.show();

                              TextView okButton = contentDialog.findViewById(R.id.btnOk);

                              okButton.setOnClickListener(new View.OnClickListener()
                              {
                                  @Override
                                  public void onClick(View v)
                                  {
                                      contentDialog.dismiss();
                                  }
                              });
                          }
                          else
                          {
                              if (pendingIntent != null)
                                  startActivity(pendingIntent);
                          }
                      }

                      // Checked after the grant branch. A permanent denial leads to the settings
                      // dialog, because the system will no longer show its prompt; any other
                      // denial leads to the dialog that asks again.
                      if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied())
                      {
                          showSettingsDialog(MainActivity.this);
                      }
                      else if (!multiplePermissionsReport.areAllPermissionsGranted())
                      {
                          showAskPermissionDialog(MainActivity.this);
                      }
                  }

                  @Override
                  public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken)
                  {
                      // Continues straight to the system prompt without any rationale screen.
                      permissionToken.continuePermissionRequest();
                  }
              })
              .onSameThread()
              .check();
    }

    /**
     * Shown when a permission was refused but can still be requested; both button taps go to
     * listener classes built with this activity.
     */
    private void showAskPermissionDialog(final MainActivity context)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions")
                .setMessage("This app needs permission to use this feature. Please give permission.")
                .setPositiveButton("Give Permission", new MainDialogConfirmListener(context))
                .setNegativeButton("Cancel", new MainDialogCancelListener(context))
                .create()
                .show();
    }

    /**
     * Shown after a permanent denial; the positive button is handed to AppSettingsOpenListener
     * with this activity.
     */
    private void showSettingsDialog(final MainActivity context)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions")
                .setMessage("This app needs permission to use this feature. You can grant them in app settings.")
                .setPositiveButton("GOTO SETTINGS", new AppSettingsOpenListener(context))
                .setNegativeButton("Cancel", new MainDialogDismissListener(context))
                .create()
                .show();
    }
}
