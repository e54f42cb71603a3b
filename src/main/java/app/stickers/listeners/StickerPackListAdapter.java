/*
 * Binds the StickerPack list to rows of a RecyclerView. onCreateViewHolder inflates a row and
 * wraps it in a StickerPackListItemViewHolder. onBindViewHolder fills the title and both click
 * listeners, then rebuilds the preview row from scratch on every bind. previewImageCount and
 * previewImageSpacing are read at bind time, so a change to either shows only in rows bound after
 * it.
 */
package app.stickers.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.bralazo.diwali.deepavali.R;
import com.bralazo.diwali.deepavali.Stickers.StickerContentProvider;

import java.util.List;

/**
 * Shows each pack with a preview row of previewImageCount stickers, spaced previewImageSpacing
 * apart. A tap on the row opens the pack; its button adds it.
 */
public class StickerPackListAdapter extends RecyclerView.Adapter<StickerPackListItemViewHolder> {
    /**
     * Kept as the list passed in, not copied; sizes and positions are read from it on each call,
     * so changes to it need the adapter's notify calls.
     */
    public final List<StickerPack> stickerPacks;
    public final OnAddButtonClickedListener onAddButtonClickedListener;
    /**
     * Default of five preview images until a caller changes it.
     */
    public int previewImageCount = 5;
    /**
     * Zero until set, so the preview images touch.
     */
    public int previewImageSpacing;

    public StickerPackListAdapter(List<StickerPack> stickerPacks, OnAddButtonClickedListener onAddButtonClickedListener) {
        this.stickerPacks = stickerPacks;
        this.onAddButtonClickedListener = onAddButtonClickedListener;
    }

    @Override
    public StickerPackListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_pack_list_item, parent, false);
        return new StickerPackListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerPackListItemViewHolder holder, int position) {
        StickerPack pack = stickerPacks.get(position);
        holder.titleView.setText(pack.identifier);
        // New listeners are made on each bind because a recycled holder would otherwise still act
        // on the pack it showed before.
        holder.container.setOnClickListener(new StickerPackOpenClickListener(pack));
        holder.addButton.setOnClickListener(new StickerPackAddClickListener(this, pack));

        int size = holder.imageRowView.getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        // A recycled holder still holds the previous pack's images, so the row is emptied before
        // it is refilled.
        holder.imageRowView.removeAllViews();
        // A pack with 3 stickers and previewImageCount 5 shows 3 images; an empty pack shows none.
        int count = Math.min(previewImageCount, pack.stickers.size());
        for (int i = 0; i < count; i++) {
            SimpleDraweeView image = new SimpleDraweeView(holder.imageRowView.getContext());
            // Each image is loaded through the provider's stickers_asset URI, not from a file
            // path.
            image.setImageURI(StickerContentProvider.assetUri(pack.identifier, pack.stickers.get(i)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Only the last image gets no end margin: with count 3 and spacing 8, the margins are
            // 8, 8 and 0.
            params.setMarginEnd(i < count - 1 ? previewImageSpacing : 0);
            holder.imageRowView.addView(image, params);
        }
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    public interface OnAddButtonClickedListener {
    }
}
