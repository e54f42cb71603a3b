/*
 * Supplies the full-screen pages of a message pager, one page per text item. Each page inflates a
 * message card and shows that item's text. The page's view is returned as its page key, so
 * destroyItem can remove it directly.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.diwali.deepavali.Models.TextItem;
import com.bralazo.diwali.deepavali.R;

import java.util.List;

public class FullMessagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public List<TextItem> texts;
    public LayoutInflater inflater;

    public FullMessagePagerAdapter(Context context, List<TextItem> texts) {
        this.texts = texts;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return texts.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages match by identity, because instantiateItem returns the view as the page object.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated without attaching, because addView below attaches it to the container.
        View view = inflater.inflate(R.layout.card_layout_full_msg, container, false);

        TextView txtMsg = view.findViewById(R.id.f_msg_main);
        // texts.get throws if position is outside the list, so getCount must keep returning the
        // live list size.
        txtMsg.setText(texts.get(position).getText());
        container.addView(view, 0);
        return view;
    }
}
