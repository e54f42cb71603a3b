/*
 * Plays one video in an ExoPlayer and lets the user save it or send it to a share target, but only
 * after a network check passes. onCreate reads the video id and URL from the launching intent,
 * shows a native ad, and builds the player on a local gallery copy when one exists or on the URL
 * otherwise. When the file is not yet on disk, onClick stores the requested action in
 * pendingAction, shows a blocking progress dialog and starts a download. The receiver registered
 * for DownloadManager's completion broadcast then dismisses the dialog and runs that action. The
 * lifecycle callbacks pause and resume playback, and releasePlayer is shared by back navigation
 * and onDestroy.
 */
package com.bralazo.diwali.deepavali.Activities;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.exoplayer2.ui.PlayerView;
import com.bralazo.diwali.deepavali.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Clock;
import app.ads.NativeAdHolder;
import app.listener.VideoViewDialogCancelListener;
import app.share.DialogUtils;
import app.share.InterstitialAdManager;
import app.share.NativeAdListenerImpl;
import app.share.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class VideoViewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from the "video_id" extra and 0 when that extra is absent; together with videoUrl it
     * keys every local file path and share call below.
     */
    public int videoId;
    public String videoUrl;
    public ShareHelper downloadHelper;
    /**
     * Written by onClick just before a download starts and read by downloadReceiver once a
     * download completes.
     */
    public String pendingAction;

    public PlayerView playerView;
    public SimpleExoPlayer player;

    public ImageView whatsappButton, messengerButton, instagramButton, shareButton, downloadButton;
    public ProgressBar downloadProgressBar;

    /**
     * Created only on the online path and not cancelable, so it stays up until downloadReceiver
     * dismisses it.
     */
    public ProgressDialog progressDialog;

    public BroadcastReceiver downloadReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // Offline, none of the dialog, receiver, player or buttons are set up, so the screen shows
        // only the alert and the later callbacks depend on their null checks.
        if (!DialogUtils.isNetworkConnected(this)) {
            // Showing a dialog on a finishing or destroyed activity fails with a bad window token,
            // hence the guard.
            if (! isDestroyed() && ! isFinishing()) {
                AlertDialog alertDialog = DialogUtils.createAlertDialog("No internet connection!", "Please check your internet connection.", this);
                // Back presses and outside taps do not close it, so the OK button's listener is
                // the only way out.
                alertDialog.setCancelable(false);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new VideoViewDialogCancelListener(this, alertDialog));
                alertDialog.show();
            }
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Downloading...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);

            downloadHelper = new ShareHelper(this);

            downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Dismissed on every completion broadcast before the action runs, so the
                    // blocking dialog goes away even when pendingAction is null or empty.
                    progressDialog.dismiss();
                    // Values "download", "whatsapp", "messenger" and "instagram" have their own
                    // case; any other non-empty value, such as "share", reaches shareGeneric
                    // through default.
                    if (pendingAction != null && !pendingAction.isEmpty()) {
                        switch (pendingAction) {
                            case "download":
                                // Only the download action shows an interstitial; the share cases
                                // go straight to their target, since the file now exists on disk.
                                InterstitialAdManager.showOrStart(VideoViewActivity.this, null);
                                Toast.makeText(VideoViewActivity.this, "Video saved successfully in Gallery.", Toast.LENGTH_LONG).show();
                                break;
                            case "whatsapp":
                                downloadHelper.shareWhatsApp(videoId, videoUrl);
                                break;
                            case "messenger":
                                downloadHelper.shareMessenger(videoId, videoUrl);
                                break;
                            case "instagram":
                                downloadHelper.shareInstagram(videoId, videoUrl);
                                break;
                            default:
                                downloadHelper.shareGeneric(videoId, videoUrl);
                                break;
                        }
                    }
                }
            };
            // Registered once, until onDestroy, so a download that completes while the screen is
            // in the background still closes the dialog.
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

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

            LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
            try {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Picks one unit id at random: with three ids, nextInt(3) yields 0, 1 or 2. An
                // empty array makes nextInt throw IllegalArgumentException, which the catch below
                // absorbs, leaving no ad.
                String[] fbNativeAdsUnitsArray = getResources().getStringArray(R.array.fb_native_ads_units);
                String fbNativeAdsUnitId = fbNativeAdsUnitsArray[new Random().nextInt(fbNativeAdsUnitsArray.length)];
                // Kept in static NativeAdHolder fields, so the ad and its view are shared beyond
                // this instance and are replaced each time this screen is created.
                NativeAdHolder.nativeAd = new NativeAd(this, fbNativeAdsUnitId);
                NativeAdHolder.adView = (LinearLayout) inflater.inflate(R.layout.ad_native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(NativeAdHolder.adView);
                LinearLayout adChoicesContainer = NativeAdHolder.adView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(this, NativeAdHolder.nativeAd, null);
                // Clears the container first so the AdChoices view sits alone at index 0.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);
                MediaView nativeAdIcon = NativeAdHolder.adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = NativeAdHolder.adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = NativeAdHolder.adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = NativeAdHolder.adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = NativeAdHolder.adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = NativeAdHolder.adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = NativeAdHolder.adView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(NativeAdHolder.nativeAd.getAdvertiserName());
                nativeAdBody.setText(NativeAdHolder.nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(NativeAdHolder.nativeAd.getAdSocialContext());
                nativeAdCallToAction.setVisibility(NativeAdHolder.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(NativeAdHolder.nativeAd.getAdCallToAction());
                sponsoredLabel.setText(NativeAdHolder.nativeAd.getSponsoredTranslation());
                // Only the title and call-to-action button are passed as clickable; the media and
                // icon views go to registerViewForInteraction as separate arguments.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                NativeAdHolder.nativeAd.registerViewForInteraction(NativeAdHolder.adView, nativeAdMedia, nativeAdIcon, clickableViews);
                // Load callbacks go to NativeAdListenerImpl, which is given this activity.
                NativeAd.NativeLoadAdConfig config = NativeAdHolder.nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListenerImpl(this)).build();
                NativeAdHolder.nativeAd.loadAd(config);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = getIntent();
            videoId = intent.getIntExtra("video_id", 0);
            videoUrl = intent.getStringExtra("video_url");
            playerView = findViewById(R.id.videoView);
            // Builds the gallery path as
            // Pictures/<folder_name>/<videoId><file_prefix><MEDIATYPE>.<ext>. For example, id 12
            // and a URL ending in ".mp4" give a name that starts with "12" and ends with ".mp4",
            // with the media type upper-cased in between.
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + getResources().getString(R.string.folder_name) + File.separator
                    + videoId + getResources().getString(R.string.file_prefix) + ShareHelper.getMediaType(videoUrl).toUpperCase() + "." + DialogUtils.getFileExtension(videoUrl);
            File file = new File(filePath);
            // With no saved copy, the remote URL is passed instead and the video is streamed.
            if (!file.exists()) {
                filePath = videoUrl;
            }
            preparePlayer(filePath);

            whatsappButton = findViewById(R.id.btn_share_whatsapp);
            whatsappButton.setOnClickListener(this);

            messengerButton = findViewById(R.id.btn_share_messenger);
            messengerButton.setOnClickListener(this);

            instagramButton = findViewById(R.id.btn_share_instagram);
            instagramButton.setOnClickListener(this);

            shareButton = findViewById(R.id.btn_share);
            shareButton.setOnClickListener(this);

            downloadButton = findViewById(R.id.btn_download);
            downloadButton.setOnClickListener(this);

            RelativeLayout downloadProgress = findViewById(R.id.download_progress);

            TextView downloadStatus = findViewById(R.id.download_status);

            downloadProgressBar = findViewById(R.id.download_progress_bar);

            // SRC_IN keeps the drawable's shape and paints its visible pixels white.
            downloadProgressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Builds a fresh player for the given path or URL and starts it. It dereferences
     * downloadHelper and playerView, so both must be assigned before the call, as onCreate does.
     */
    public final void preparePlayer(String filePath) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        Looper looper = Looper.myLooper();
        // Falls back to the main looper when the calling thread has none, so the player always has
        // a thread for its callbacks.
        Looper playerLooper = looper == null ? Looper.getMainLooper() : looper;
        AnalyticsCollector analyticsCollector = new AnalyticsCollector(Clock.DEFAULT);
        // shared instance, created once on first use
        BandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this);
        player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl)
                .setBandwidthMeter(bandwidthMeter).setAnalyticsCollector(analyticsCollector).setLooper(playerLooper).build();
        String appName = getString(R.string.app_name);
        // Stays "?" in the user agent when the package lookup throws.
        String versionName = "?";
        try {
            String packageName = getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}
        // Formats as appName/versionName (Linux;Android <release>) followed by the ExoPlayer
        // library token. An app "X" at version 1.2 on Android 11 sends "X/1.2 (Linux;Android 11)
        // ExoPlayerLib/…".
        String userAgent = appName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") " + "ExoPlayerLib/2.10.7";
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
        // filePath can be either a file path or an http(s) URL; DefaultDataSourceFactory picks the
        // file or network source from the URI.
        Uri uri = Uri.parse(filePath);
        // a downloaded copy is played instead of the stream
        if (downloadHelper.fileExists(downloadHelper.buildFilePath(videoId, videoUrl))) {
            uri = Uri.parse(downloadHelper.buildFilePath(videoId, videoUrl));
        }
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy errorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        // A progressive source reads one plain media file from start to end, which suits both the
        // local copy and a direct video URL.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(errorHandlingPolicy)
                .setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(MediaItem.fromUri(uri));
        // Prepares, then sets playWhenReady so playback starts as soon as enough is buffered;
        // attaching the view afterwards shows the frames.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        playerView.setPlayer(player);
    }

    @Override
    public void onBackPressed() {
        // Skips the default back handling when the activity is already finishing, but still
        // releases the player.
        if (! isDestroyed() && ! isFinishing()) {
            super.onBackPressed();
        }
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is null when offline or after releasePlayer has run, so nothing is resumed
        // then.
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws when the receiver was never registered, as offline.
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {}
        releasePlayer();
    }

    /**
     * Detaches the view before release so it no longer holds the released player. Nulling the
     * field turns a second call, such as onBackPressed followed by onDestroy, into a no-op for the
     * player.
     */
    public final void releasePlayer() {
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        if (player != null) {
            player.release();
        }
        player = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing rather than releasing keeps the buffered position for onResume.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    @Override
    public void onClick(View view) {
        // Each button follows one pattern: if the gallery copy exists, act at once; otherwise
        // record the action, block with the dialog and download, leaving downloadReceiver to
        // finish the job.
        switch (view.getId()) {
            case R.id.btn_download:
                // With the file already saved there is nothing to download, so only the
                // confirmation toast is shown.
                if (downloadHelper.fileExists(downloadHelper.buildFilePath(videoId, videoUrl))) {
                    Toast.makeText(this, "Video saved successfully in Gallery.", Toast.LENGTH_LONG).show();
                } else {
                    // Only the download button pauses playback while the download runs; the share
                    // buttons leave it playing.
                    if (player != null) {
                        player.setPlayWhenReady(false);
                        player.getPlaybackState();
                    }
                    pendingAction = "download";
                    progressDialog.show();
                    // The result arrives later as an ACTION_DOWNLOAD_COMPLETE broadcast handled by
                    // downloadReceiver.
                    downloadHelper.downloadMedia(videoId, videoUrl);
                }
                break;
            case R.id.btn_share:
                if (downloadHelper.fileExists(downloadHelper.buildFilePath(videoId, videoUrl))) {
                    downloadHelper.shareGeneric(videoId, videoUrl);
                } else {
                    // "share" has no case of its own in downloadReceiver, so it reaches
                    // shareGeneric through the default branch.
                    pendingAction = "share";
                    progressDialog.show();
                    downloadHelper.downloadMedia(videoId, videoUrl);
                }
                break;
            case R.id.btn_share_whatsapp:
                if (downloadHelper.fileExists(downloadHelper.buildFilePath(videoId, videoUrl))) {
                    downloadHelper.shareWhatsApp(videoId, videoUrl);
                } else {
                    // After the download, downloadReceiver calls shareWhatsApp with the same id
                    // and URL used here.
                    pendingAction = "whatsapp";
                    progressDialog.show();
                    downloadHelper.downloadMedia(videoId, videoUrl);
                }
                break;
            case R.id.btn_share_messenger:
                if (downloadHelper.fileExists(downloadHelper.buildFilePath(videoId, videoUrl))) {
                    downloadHelper.shareMessenger(videoId, videoUrl);
                } else {
                    pendingAction = "messenger";
                    progressDialog.show();
                    downloadHelper.downloadMedia(videoId, videoUrl);
                }
                break;
            case R.id.btn_share_instagram:
                if (downloadHelper.fileExists(downloadHelper.buildFilePath(videoId, videoUrl))) {
                    downloadHelper.shareInstagram(videoId, videoUrl);
                } else {
                    pendingAction = "instagram";
                    progressDialog.show();
                    downloadHelper.downloadMedia(videoId, videoUrl);
                }
                break;
        }
    }

}
