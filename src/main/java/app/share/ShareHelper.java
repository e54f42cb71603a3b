/*
 * Saves and shares media and plain text. Media is downloaded through the system DownloadManager
 * into a folder under the public Pictures directory. The share methods rebuild that same path from
 * the media id and source path, so the file has to be downloaded before it is shared. Every share
 * intent goes through InterstitialAdManager.showOrStart, which may show an ad first and launch the
 * intent after it closes. App-specific shares check for the package first and show a toast when it
 * is missing.
 */
package app.share;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bralazo.diwali.deepavali.R;

import java.io.File;
import java.util.Arrays;

public class ShareHelper {

    public android.content.Context context;
    public Activity activity;

    public ShareHelper(Context context){
        this.context = context;
        // activity is null when the helper is built from a context that is not an Activity; the
        // media share methods pass it to showOrStart, which uses it to start the intent.
        this.activity = context instanceof Activity ? (Activity) context : null;
    }

    public static String getMediaType(String mediaPath) {
        /*
         * Checks file extension
         * and determines media type.
         */
        String[] image_file_extensions = {"png", "jpg", "jpeg"};
        String[] video_file_extensions = {"mp4", "flv", "avi", "mov", "mpg", "wmv"};

        // Matching is case-sensitive, and any unlisted or empty extension falls back to "gif";
        // e.g. "a.mp4" gives "video" and "a.PNG" gives "gif".
        String extension = DialogUtils.getFileExtension(mediaPath);
        extension = extension.replace(".", "");

        if (java.util.Arrays.asList(image_file_extensions).contains(extension)) {
            // Image
            return "image";
        } else if (java.util.Arrays.asList(video_file_extensions).contains(extension)) {
            // Video
            return "video";
        } else {
            // Gif
            return "gif";
        }
    }

    public void downloadMedia(int mediaID, String mediaPath) {
        /*
         * Creates folder if doesn't exist
         * Downloads media from a given path.
         */
        getFolderPath();
        // Creates the folder_name folder under Pictures if needed, before DownloadManager writes
        // into it.
        File folder = new File(getFolderPath());
        if (!folder.exists()) {
            folder.mkdirs();
        }

        DownloadManager manager;
        Uri uri;
        manager = (DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        uri = Uri.parse(mediaPath);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Wi-Fi and mobile networks are allowed but roaming is not. The title and the saved name
        // both come from buildFileName, so the saved file matches buildFilePath for the same id
        // and path.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(buildFileName(mediaID, mediaPath))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, context.getResources().getString(R.string.folder_name) + '/' + buildFileName(mediaID, mediaPath));
        request.allowScanningByMediaScanner();
        // The notification stays shown during and after the download.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        manager.enqueue(request);
    }

    public Intent createShareIntent(String filePath) {
        /*
         * Build Share Intent
         */
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType(getMediaType(filePath).equals("video") ? "video/*" : "image/*");
        android.content.Context context = this.context;
        String packageName = context.getPackageName();
        // The package name serves as the FileProvider authority; getUriForFile throws
        // IllegalArgumentException if no configured provider root covers the file.
        Uri uri = FileProvider.getUriForFile(context, packageName, new File(filePath));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Adds a store link for this app as text alongside the file.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.context.getPackageName());
        return shareIntent;
    }

    public void shareGeneric(int mediaID, String mediaPath) {
        /*
         * Shares media from filepath via default share.
         */
        String filePath = buildFilePath(mediaID, mediaPath);
        Intent shareIntent = this.createShareIntent(filePath);
        InterstitialAdManager.showOrStart(this.activity, shareIntent);
    }

    public void shareInstagram(int mediaID, String mediaPath) {
        /*
         * Shares media from filepath via instagram.
         */

        if(DialogUtils.isPackageInstalled(this.context, "com.instagram.android")){
            String filePath = buildFilePath(mediaID, mediaPath);
            Intent shareIntent = createShareIntent(filePath);
            shareIntent.setPackage("com.instagram.android");
            InterstitialAdManager.showOrStart(this.activity, shareIntent);
        }else{
            Toast.makeText(this.context, "Instagram isn't installed!", Toast.LENGTH_LONG).show();
        }
    }

    public void shareMessenger(int mediaID, String mediaPath) {
        /*
         * Shares media from filepath via messenger.
         */
        if(DialogUtils.isPackageInstalled(this.context, "com.facebook.orca")){
            String filePath = buildFilePath(mediaID, mediaPath);
            Intent shareIntent = createShareIntent(filePath);
            shareIntent.setPackage("com.facebook.orca");
            InterstitialAdManager.showOrStart(this.activity, shareIntent);
        }else{
            Toast.makeText(this.context, "Facebook messenger isn't installed!", Toast.LENGTH_LONG).show();
        }
    }

    public void shareWhatsApp(int mediaID, String mediaPath) {
        /*
         * Shares media from filepath via whatsapp.
         */

        if(DialogUtils.isPackageInstalled(this.context, "com.whatsapp")){
            String filePath = buildFilePath(mediaID, mediaPath);
            Intent shareIntent = createShareIntent(filePath);
            shareIntent.setPackage("com.whatsapp");
            InterstitialAdManager.showOrStart(this.activity, shareIntent);
        }else{
            Toast.makeText(this.context, "WhatsApp isn't installed!", Toast.LENGTH_LONG).show();
        }
    }

    /*
     * Plain text: shared and copied. The app-specific shares show a toast instead when that app
     * isn't installed.
     */

    public void shareToWhatsApp(Context context, String text) {
        shareToPackage(context, text, "com.whatsapp", "WhatsApp isn't installed!");
    }

    public void shareToMessenger(Context context, String text) {
        shareToPackage(context, text, "com.facebook.orca", "Facebook messenger isn't installed!");
    }

    /**
     * Opens the system share sheet for the text.
     */
    public void shareText(Context context, String text) {
        // Wrapped in a chooser so the user picks an app every time; the chooser still goes through
        // the ad gate.
        InterstitialAdManager.showOrStart(context, Intent.createChooser(createTextIntent(text), "Share via"));
    }

    public void copyText(Context context, String text) {
        // "text" is the clip's label; a short toast confirms the copy.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    public Intent createTextIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * Used by both per-app text shares: it applies the same install check and toast as the media
     * shares, but with a text/plain intent.
     */
    public void shareToPackage(Context context, String text, String packageName, String missingMessage) {
        if (DialogUtils.isPackageInstalled(context, packageName)) {
            Intent intent = createTextIntent(text);
            intent.setPackage(packageName);
            InterstitialAdManager.showOrStart(context, intent);
        } else {
            Toast.makeText(context, missingMessage, Toast.LENGTH_LONG).show();
        }
    }

    /*
     * Utility Methods
     * */

    public boolean fileExists(String mediaPath){
        /*
         * Checks if file of a path exists
         */
        File file = new File(mediaPath);
        // Checks only that something exists at the path; a directory also counts.
        return file.exists();
    }

    /**
     * This is the public Pictures directory plus folder_name, the same folder that downloadMedia's
     * destination is relative to.
     */
    public String getFolderPath(){
        /*
        Returns folder path
         */
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + context.getResources().getString(R.string.folder_name) ;
    }

    public String buildFilePath(int id, String mediaPath){
        /*
         * Builds and returns file path from given mediaID and url
         */
        String folderPath, fileName, filePath;
        folderPath = getFolderPath();
        // The name is the id, then file_prefix, then the upper-cased media type and the extension;
        // e.g. id 7 and "x/a.jpg" give "7" + prefix + "IMAGE.jpg".
        fileName = id + context.getResources().getString(R.string.file_prefix) + getMediaType(mediaPath).toUpperCase() + "." + DialogUtils.getFileExtension(mediaPath);
        filePath = folderPath + "/" + fileName;
        return filePath;
    }

    /**
     * Must match the last segment of buildFilePath, or a share would point at a file that was
     * never saved.
     */
    public String buildFileName(int id, String mediaPath){
        /*
         * Builds and returns file name from given mediaID and url
         */
        String fileName = id + context.getResources().getString(R.string.file_prefix) + getMediaType(mediaPath).toUpperCase()+ "." + DialogUtils.getFileExtension(mediaPath) ;
        return fileName;
    }
}
