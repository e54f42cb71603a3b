/*
 * Dialog button handler that dismisses the given MessageDialogFragment whichever button was
 * pressed.
 */
package app.stickers.listeners;

import android.content.DialogInterface;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public final AddStickerPackActivity.MessageDialogFragment callback;

    public DialogDismissClickListener(AddStickerPackActivity.MessageDialogFragment callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.callback.dismiss();
    }
}
