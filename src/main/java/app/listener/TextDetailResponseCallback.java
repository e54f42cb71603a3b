/*
 * Retrofit callback for a further page of text items requested from the text detail screen. On
 * success it appends the items to the text list screen's static adapter and points that screen's
 * static loadedItems at the adapter's list. It then refreshes the detail pager and sets the item
 * count from that list. On failure it shows a toast and backs out.
 */
package app.listener;

import android.widget.Toast;

import app.adapter.TextListAdapter;
import com.bralazo.diwali.deepavali.Activities.TextDetailActivity;
import com.bralazo.diwali.deepavali.Activities.TextListActivity;
import com.bralazo.diwali.deepavali.Models.TextItem;
import com.bralazo.diwali.deepavali.Models.TextResponse;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TextDetailResponseCallback implements Callback<TextResponse> {
    public final TextDetailActivity activity;

    public TextDetailResponseCallback(TextDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<TextResponse> call, Response<TextResponse> response) {
        TextResponse textResponse = response.body();
        // A missing body, as Retrofit gives for an error status, returns before any shared list or
        // flag is touched.
        if (textResponse == null) {
            return;
        }

        TextListActivity.totalItems = textResponse.getData().getTotalItems();
        // Auto-scroll is stopped and navigationEnabled is cleared, so TextDetailTouchBlocker
        // consumes touches while the lists change.
        activity.viewPager.disableAutoScroll();
        activity.navigationEnabled = false;
        TextListAdapter adapter = TextListActivity.textAdapter;
        List<TextItem> items = textResponse.getData().getItems();
        adapter.texts.addAll(items);
        adapter.notifyDataSetChanged();
        TextListActivity.loadedItems = TextListActivity.textAdapter.texts;
        UltraViewPager pager = activity.viewPager;
        if (pager.getViewPager().getAdapter() != null) {
            pager.getViewPager().getAdapter().notifyDataSetChanged();
        }
        activity.navigationEnabled = true;
        // loadedItems is the adapter's list, so a second page of 10 after a first page of 10 gives
        // an itemCount of 20.
        activity.itemCount = TextListActivity.loadedItems.size();



    }

    @Override
    public void onFailure(Call<TextResponse> call, Throwable t) {
        Toast.makeText(activity, "Error! Try again later", Toast.LENGTH_SHORT).show();

        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.onBackPressed();
        }
    }
}
