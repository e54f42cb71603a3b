package app.stickers.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.diwali.deepavali.R;

/**
 * One row of the sticker pack list: the pack's title, its add button and its preview row.
 */
public class StickerPackListItemViewHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final TextView titleView;
    public final Button addButton;
    public final LinearLayout imageRowView;

    public StickerPackListItemViewHolder(View itemView) {
        super(itemView);
        container = itemView;
        titleView = itemView.findViewById(R.id.sticker_pack_title);
        addButton = itemView.findViewById(R.id.add_button_on_list);
        imageRowView = itemView.findViewById(R.id.sticker_packs_list_item_image_list);
    }
}
