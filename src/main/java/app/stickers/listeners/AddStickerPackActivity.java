/*
 * Base for the sticker screens that hand a pack to WhatsApp. addStickerPack checks that WhatsApp
 * is installed, sends the enable intent with the pack identifier and this app's provider
 * authority, and waits for a result under ADD_PACK. onActivityResult turns a refusal into a
 * message. showMessage reports both the missing app and the refusal through a
 * MessageDialogFragment that reads its text from its arguments.
 */
package app.stickers.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.bralazo.diwali.deepavali.Stickers.StickerContentProvider;

import app.share.DialogUtils;

import java.util.List;

/**
 * Asks WhatsApp to add a sticker pack with its documented enable-sticker-pack intent. WhatsApp
 * then reads the pack from StickerContentProvider. When WhatsApp is missing or refuses the pack,
 * a MessageDialogFragment says so.
 */
public abstract class AddStickerPackActivity extends UpNavigationActivity {
    /**
     * Request code that ties the result back to this request; results arriving under any other
     * code are ignored here.
     */
    public static final int ADD_PACK = 200;

    public void addStickerPack(String identifier, List<String> stickers) {
        // Without this check, startActivityForResult would throw, since no activity answers an
        // intent restricted to a package that isn't installed.
        if (!DialogUtils.isPackageInstalled(this, "com.whatsapp")) {
            showMessage("WhatsApp isn't installed!");
            return;
        }
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.setPackage("com.whatsapp");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
        // The identifier doubles as the pack's name.
        intent.putExtra("sticker_pack_name", identifier);
        startActivityForResult(intent, ADD_PACK);
    }

    /**
     * WhatsApp answers RESULT_CANCELED with a "validation_error" extra when it refuses the pack.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so that fragments still receive their own results.
        super.onActivityResult(requestCode, resultCode, data);
        // A plain cancel, with no data or no "validation_error" extra, shows nothing.
        if (requestCode == ADD_PACK && resultCode == RESULT_CANCELED && data != null
                && data.getStringExtra("validation_error") != null) {
            showMessage("WhatsApp did not add the sticker pack: " + data.getStringExtra("validation_error"));
        }
    }

    public void showMessage(String message) {
        // The text travels in the arguments Bundle so that the framework can recreate the
        // fragment, for example after a rotation, and it still finds its message.
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        fragment.setArguments(arguments);
        fragment.show(getSupportFragmentManager(), "sticker_pack_message");
    }

    public static class MessageDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The message comes from the arguments set in showMessage; OK is the only button.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(getArguments().getString("message"))
                    .setPositiveButton("OK", new DialogDismissClickListener(this))
                    .create();
        }
    }
}
