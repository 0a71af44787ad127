/*
 * Uses the same row layout and slide-in behaviour as AppObjectStaticAdapter, but for AppObject2.
 * The second line shows the publisher name instead of a description, the price text appears
 * exactly as stored, and the stars come from totalRatings. getCount and getItem read the caller's
 * list directly, so the ArrayAdapter's own item store is never filled.
 */
package com.lanvilia.disco.applist;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvilia.disco.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AppObjectStaticAdapter2 extends ArrayAdapter<AppObject2> {

    /**
     * Highest position of a row inflated so far. It starts at -1 so that position 0 slides in.
     */
    private int lastPosition = -1;

    private final List<AppObject2> appObjectList;

    private final Context context;

    public AppObjectStaticAdapter2(List<AppObject2> appObjectList, Context ctx) {
        // Only the context and layout are passed up; the items stay in appObjectList.
        super(ctx, R.layout.list_app_static_item);

        this.appObjectList = appObjectList;
        context = ctx;
    }

    @Override
    public int getCount() {
        return appObjectList.size();
    }

    @Override
    public AppObject2 getItem(int position) {
        // A position at or past the end gives null, and getView then returns the row without
        // filling it.
        return position < appObjectList.size() ? appObjectList.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        View v = convertView;

        // Replaced by the holder from the tag when convertView is recycled.
        Holder holder = new Holder();

        //First let's verify the convertView is not null
        if (v == null) {
            //This a new view we inflate the new layout
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.
                    LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.list_app_static_item, parent, false);

            TextView title = (TextView) v.findViewById(R.id.title_textView);
            TextView shortDesc = (TextView) v.findViewById(R.id.short_desc_textView);
            ImageView icon = (ImageView) v.findViewById(R.id.app_icon);
            RatingBar rBar= (RatingBar) v.findViewById(R.id.star_base);
            TextView price= (TextView) v.findViewById(R.id.price_text);

            holder.title = title;
            holder.description = shortDesc;
            holder.icon = icon;
            holder.rateBar = rBar;
            holder.price_text= price;
            v.setTag(holder);

            // Only newly inflated rows past lastPosition slide in. For example, position 2
            // animates over 400 + 140 = 540 ms.
            if (position > lastPosition) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    v.setTranslationX(500);
                }
                ViewCompat.animate(v).translationX(0)
                        .setDuration(400+(70*position))
                        .start();
            }
            // Updated only in the inflate branch; recycled rows leave lastPosition unchanged.
            if (position < appObjectList.size()) {
                lastPosition = position;
            }

        } else {
            holder = (Holder) v.getTag();
        }


        final AppObject2 item = getItem(position);

        if (item != null) {

            holder.title.setText(item.getAppName());
            holder.description.setText(item.getPublisherName());
            // There is no "$0" to "Free" mapping here; LoadingStaticTask already stores "FREE" for
            // zero-price apps.
            String price=item.getPrice();
            holder.price_text.setText(price);
            // totalRatings is already a float, so it goes straight to the RatingBar.
            holder.rateBar.setRating(item.getTotalRatings());


            Picasso.with(context).load(item.getIconUrl()).fit().centerCrop().into(holder.icon);

        }

        return v;

    }

    private static class Holder {
        public TextView title;
        public TextView description;
        public TextView price_text;

        public RatingBar rateBar;

        public ImageView icon;
    }

}
