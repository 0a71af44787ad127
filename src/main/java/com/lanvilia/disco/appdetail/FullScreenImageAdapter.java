/*
 * Pages a list of screenshot URLs with one ImageView per page. Picasso loads each URL into the
 * view made for it, scaled with FIT_CENTER. The pager keeps the returned view as that page's key,
 * so isViewFromObject compares by identity and destroyItem removes the same view.
 */
package com.lanvilia.disco.appdetail;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One page for each screenshot URL, the image fitted inside the page.
 */
public class FullScreenImageAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<String> imageURLs;

    public FullScreenImageAdapter(Activity activity, List<String> imageURLs) {
        this.activity = activity;
        this.imageURLs = imageURLs;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the count is its size at the time the pager asks.
        return imageURLs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Picasso fills the view asynchronously, so the page is added at once and its image shows
        // up when the load completes.
        Picasso.with(activity).load(imageURLs.get(position)).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
