/*
 * Sizes the preview rows of the sticker pack list after layout. It measures the image strip of the
 * first visible row and fits as many preview images of the preferred size as it can, up to five.
 * The leftover width is spread as gaps. The results go into the activity's adapter, which rebinds
 * only when the image count changes.
 */
package app.stickers.listeners;

import android.view.ViewTreeObserver;

import com.bralazo.diwali.deepavali.R;
import com.bralazo.diwali.deepavali.Stickers.StickerPackListActivity;

public final class StickerPackLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final StickerPackListActivity activity;

    @Override
    public final void onGlobalLayout() {
        StickerPackListActivity listActivity = this.activity;

        int desiredImageWidth = listActivity.getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        int firstVisibleItemPosition = listActivity.layoutManager.findFirstVisibleItemPosition();
        StickerPackListItemViewHolder firstVisibleViewHolder = (StickerPackListItemViewHolder) listActivity.recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
        // No holder exists until the first visible row is laid out, and in that case nothing
        // changes.
        if (firstVisibleViewHolder != null) {
            int recyclerViewWidth = firstVisibleViewHolder.imageRowView.getMeasuredWidth();
            // Example: a width of 1000 and a size of 180 give 1000 / 180 = 5 images with gaps of
            // (1000 - 900) / 4 = 25. A width of 100 gives 0, raised to 1 image. A width of 1200
            // gives 6, capped to 5.
            int max = Math.min(5, Math.max(recyclerViewWidth / desiredImageWidth, 1));
            // A single image has no gap beside it.
            int m = max > 1 ? (recyclerViewWidth - max * desiredImageWidth) / (max - 1) : 0;
            StickerPackListAdapter adapter = listActivity.adapter;

            // Spacing is always stored, but notifyDataSetChanged() runs only when the image count
            // changes.
            adapter.previewImageSpacing = m;
            if (adapter.previewImageCount != max) {
                adapter.previewImageCount = max;
                adapter.notifyDataSetChanged();
            }
        }
    }
    public StickerPackLayoutListener(StickerPackListActivity activity) {
        this.activity = activity;
    }
}
