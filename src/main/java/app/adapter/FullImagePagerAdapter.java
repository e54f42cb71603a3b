package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bralazo.diwali.deepavali.Models.ImageItem;
import com.bralazo.diwali.deepavali.R;

import app.share.ShareHelper;

import i.b.a.b;
import i.b.a.m.u.k_2;
import i.b.a.m.u.r;
import i.b.a.q.e;
import i.b.a.q.f_2;
import i.b.a.q.j.i_2;

import java.util.List;

/**
 * Pager adapter showing one full-size image per page. A locally saved copy is preferred over the
 * remote path.
 */
public class FullImagePagerAdapter extends g.x.a.a {

    public Context context;
    public List<ImageItem> images;
    public boolean firstLoad = true;
    public ShareHelper imageCache;
    public LayoutInflater inflater;


    public FullImagePagerAdapter(Context context, List<ImageItem> images, int position) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
        imageCache = new ShareHelper(context);
        i();
    }


    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Each page object is the inflated View itself, so it is cast back and removed directly.
        container.removeView((View) object);
    }


    @Override
    public int c() {
        return images.size();
    }


    @Override
    public boolean h(View view, Object object) {
        // A page matches its view only by identity, because g returns the view as the page object.
        return view == object;
    }


    @Override
    public Object g(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.card_layout_full_img, container, false);

        ImageView imgPhoto = view.findViewById(R.id.f_img_main);
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        // images.get throws if position lies outside the list, so c() must keep reporting the live
        // list size.
        ImageItem image = images.get(position);
        String path = image.getPath();


        //If file exist then set path to local storage
        if (imageCache.fileExists(imageCache.buildFilePath(image.getId(), image.getPath()))) {
            path = imageCache.buildFilePath(image.getId(), image.getPath());
        }
        // Images from local storage and from the network go through the same loader. The listener
        // hides this page's own progress bar.
        b.d(context.getApplicationContext())
                .j(path)
                .a(new f_2().d(k_2.a_4))
                .x(new e() {
                    @Override
                    public boolean a(Object resource, Object model, i_2 target, i.b.a.m.a dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable) resource;
                        progressBar.setVisibility(View.GONE);
                        // firstLoad turns false after the first successful load on any page and is
                        // never set back.
                        if (firstLoad) {
                            firstLoad = false;
                        }
                        return false;
                    }

                    @Override
                    public boolean b(r e, Object model, i_2 target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).w(imgPhoto);

        // The page is added at index 0 of the container and returned so it can later be matched
        // and removed.
        container.addView(view, 0);
        return view;
    }
}
