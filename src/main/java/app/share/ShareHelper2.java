package app.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shares and copies plain text. The app-specific shares show a toast instead when that app isn't
 * installed.
 */
public class ShareHelper2 {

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
        InterstitialAdManager.showOrStart(context, Intent.createChooser(createTextIntent(text), "Share via"));
    }

    public void copyText(Context context, String text) {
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

    public void shareToPackage(Context context, String text, String packageName, String missingMessage) {
        if (DialogUtils.isPackageInstalled(context, packageName)) {
            Intent intent = createTextIntent(text);
            intent.setPackage(packageName);
            InterstitialAdManager.showOrStart(context, intent);
        } else {
            Toast.makeText(context, missingMessage, Toast.LENGTH_LONG).show();
        }
    }
}
