/*
 * Shows the image from the "url" extra in a crop view and sets the cropped area as the device
 * wallpaper. On creation it checks the network. Offline, it shows a non-cancelable alert and
 * starts no load. Online, it shows a spinner, loads the full-size bitmap with Glide into the crop
 * view, and closes the spinner whether the load succeeds or fails. The button reads the current
 * crop from that view and passes it to WallpaperManager, and a randomly chosen banner ad is
 * destroyed with the activity.
 */
package com.bralazo.diwali.deepavali.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.bralazo.diwali.deepavali.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import app.listener.SetWallpaperDialogCancelListener;
import app.share.DialogUtils;

import java.io.IOException;
import java.util.Random;

@SuppressWarnings("ALL")
public class SetWallpaper extends AppCompatActivity
{
    public AdView bannerAd;
    /**
     * Filled by the Glide callback and read by the set button when it takes the crop.
     */
    public CropImageView cropImageView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_wallpaper);

        // Initializing the banner ads
        try
        {
            // Random unit choice; an empty array makes nextInt throw, the catch skips the banner,
            // and bannerAd stays null for onDestroy.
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

        final Intent intent = getIntent();
        String wallpaperUrl = intent.getStringExtra("url");

        cropImageView = findViewById(R.id.cropWall);

        boolean networkAvailable = DialogUtils.isNetworkConnected(this);

        // When offline, the alert is skipped if the activity is already closing. In both cases
        // networkAvailable ends false, so no image load starts.
        if (!networkAvailable)
        {
            if (isDestroyed() || isFinishing())
            {
                networkAvailable = false;
            }
            else
            {
                networkAvailable = false;
                AlertDialog dialog_alert_internet = DialogUtils.createAlertDialog("No internet connection!", "Please check your internet connection.", this);
                dialog_alert_internet.setCancelable(false);
                // Since the alert is not cancelable, this OK button, wired to
                // SetWallpaperDialogCancelListener, is the only way to leave it.
                dialog_alert_internet.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new SetWallpaperDialogCancelListener(this, dialog_alert_internet));
                dialog_alert_internet.show();
            }
        }

        // The progress dialog cannot be cancelled by tapping outside it. It is dismissed when the
        // bitmap arrives or the load fails.
        if (networkAvailable)
        {
            final ProgressDialog pd = new ProgressDialog(SetWallpaper.this, R.style.AlertDialog);

            pd.setMax(100);
            pd.setMessage("Please wait...");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCanceledOnTouchOutside(false);
            pd.show();

            RequestManager requestManager = Glide.with(this);
            RequestBuilder<Bitmap> request = requestManager.asBitmap().load(wallpaperUrl);

            // The bitmap is not written to Glide's disk cache, so reopening the screen downloads
            // it again unless it is still held in memory.
            RequestOptions bitmapOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE);
            DecodeFormat decodeFormat = DecodeFormat.PREFER_ARGB_8888;

            // Original size, ARGB_8888 decoding
            final RequestBuilder<Bitmap> bitmapRequest = request.apply(bitmapOptions.format(decodeFormat).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));

            // SimpleTarget is not bound to a view, so the bitmap is handed to the crop view by
            // hand. SIZE_ORIGINAL and PREFER_ARGB_8888 mean the crop is taken from the
            // full-resolution, full-colour image.
            bitmapRequest.into(new SimpleTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                {
                    cropImageView.setImageBitmap(resource);
                    pd.dismiss();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable)
                {
                    // Dismissing on failure too keeps a failed load from leaving the spinner up;
                    // the crop view stays empty.
                    pd.dismiss();
                }
            });
        }

        Button setWallpaperButton = findViewById(R.id.btn_set_wallpaper);

        setWallpaperButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Takes the area currently selected in the crop view.
                Bitmap bitmap = cropImageView.getCroppedImage();
                try
                {
                    // Sets the system wallpaper. The success toast appears only if setBitmap does
                    // not throw, and an IOException is only printed.
                    WallpaperManager.getInstance(getApplicationContext()).setBitmap(bitmap);
                    Toast.makeText(SetWallpaper.this, "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy()
    {
        // The null check covers the case where ad setup failed before bannerAd was assigned.
        if (bannerAd != null)
            bannerAd.destroy();

        super.onDestroy();
    }
}
