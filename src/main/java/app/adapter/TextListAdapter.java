/*
 * Binds a list of text messages where each row shows its text and four buttons: WhatsApp,
 * Messenger, copy and a general share. Each button gets its own listener, which performs the share
 * through the shared ShareHelper and then calls trackShare. trackShare sends a count for the
 * platform, the category and the text's id through the Retrofit API. Tapping or long-pressing a
 * row goes to TextClickListener, which opens the detail screen.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ItemClickListener;
import app.network.RetrofitClient;
import app.share.DialogUtils;
import app.share.LanguageProvider;
import app.share.ShareHelper;

import com.bralazo.diwali.deepavali.Models.TextItem;
import com.bralazo.diwali.deepavali.R;
import com.bralazo.diwali.deepavali.Rest.ApiInterface;

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<TextItem> texts;
    public ShareHelper shareHelper;
    public int categoryId;
    public LanguageProvider settings;
    /**
     * Created once from the shared Retrofit client and reused by every trackShare call for this
     * adapter.
     */
    public ApiInterface api;

    public TextListAdapter(Context context, List<TextItem> texts, int categoryId) {
        this.context = context;
        this.texts = texts;
        shareHelper = new ShareHelper(context);
        this.categoryId = categoryId;
        settings = new LanguageProvider();
        api = RetrofitClient.getRetrofit().create(ApiInterface.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_text_list, parent, false);

        // Return a new holder instance
        return new TextViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TextViewHolder holder = (TextViewHolder) viewHolder;

        holder.textView.setText(texts.get(i).getText());
        // A new row listener is set on every bind, because the holder's click handlers forward to
        // it and it is null until the row is first bound.
        holder.clickListener = new TextClickListener(this);
        String text = texts.get(i).getText();

        //Share Whatsapp
        holder.whatsAppButton.setOnClickListener(new WhatsAppClickListener(this, text, i));
       //Share Messenger
        holder.messengerButton.setOnClickListener(new MessengerClickListener(this, text, i));
        //Copy
        holder.copyButton.setOnClickListener(new CopyClickListener(this, text, i));
        //Share
        holder.shareButton.setOnClickListener(new ShareClickListener(this, text, i));
    }


    @Override
    public int getItemCount() {
        return texts.size();
    }


    /**
     * Looks up the text's id at the given position when the tap happens. The position must still
     * be a valid index into texts, or get throws.
     */
    public static void trackShare(TextListAdapter adapter, String platform, int position) {
        ApiInterface api = adapter.api;
        // The call is handed to DialogUtils.enqueueCallback, so the tap returns without waiting
        // for the server.
        DialogUtils.enqueueCallback(api.trackCount(1, adapter.categoryId, platform, adapter.texts.get(position).getId(), "text"));
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView textView;
        public Button whatsAppButton, messengerButton, copyButton, shareButton;
        public ItemClickListener clickListener;

        public TextViewHolder(View itemView) {

            super(itemView);
            textView = itemView.findViewById(R.id.textListTxt);
            whatsAppButton = itemView.findViewById(R.id.btnWhatsApp);
            messengerButton = itemView.findViewById(R.id.btnMessenger);
            copyButton = itemView.findViewById(R.id.btnCopy);
            shareButton = itemView.findViewById(R.id.btnShare);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            clickListener.onItemClick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no ordinary click follows it.
            clickListener.onItemClick(v, getAdapterPosition(), true);
            return true;
        }
    }

}
