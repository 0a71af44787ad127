/*
 * Feeds a list widget from a caller-supplied list of AppObject, showing a title, short
 * description, price, star score and icon per row. getCount and getItem read the given list
 * directly rather than the ArrayAdapter's own storage, so the widget sees whatever that list holds
 * at the moment it asks. Newly inflated rows slide in from the right. lastPosition remembers the
 * furthest such row so that scrolling back does not replay the slide.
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

public class AppObjectStaticAdapter extends ArrayAdapter<AppObject> {

    /**
     * Starts at -1 so that position 0 counts as new on the first call.
     */
    private int lastPosition = -1;

    private final List<AppObject> appObjectList;

    private final Context context;

    public AppObjectStaticAdapter(List<AppObject> appObjectList, Context ctx) {
        // Only the context and layout go to ArrayAdapter, so its own item store stays empty. That
        // is why getCount and getItem are overridden.
        super(ctx, R.layout.list_app_static_item);

        this.appObjectList = appObjectList;
        context = ctx;
    }

    @Override
    public int getCount() {
        return appObjectList.size();
    }

    @Override
    public AppObject getItem(int position) {
        // A position at or past the end gives null instead of throwing, and getView then returns
        // the row without filling it.
        return position < appObjectList.size() ? appObjectList.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // This fresh holder is only kept when a row is inflated. For a recycled row it is replaced
        // by the holder stored in the view's tag.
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
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            v.setTag(holder);

            // Only freshly inflated rows can animate; a recycled convertView never does. The
            // duration grows with position: row 0 takes 400 ms and row 3 takes 400 + 210 = 610 ms.
            if (position > lastPosition) {
                // The 500-pixel start offset is applied only on Ice Cream Sandwich and later.
                // Below that, the ViewCompat animation is still started from wherever the row is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    v.setTranslationX(500);
                }
                ViewCompat.animate(v).translationX(0)
                        .setDuration(400+(70*position))
                        .start();
            }
            // lastPosition only advances here, inside the inflate branch, so recycled rows never
            // move it.
            if (position < appObjectList.size()) {
                lastPosition = position;
            }

        } else {
            holder = (Holder) v.getTag();
        }


        final AppObject item = getItem(position);

        if (item != null) {

            holder.title.setText(item.getAppName());
            holder.description.setText(item.getShortDescription());
            // A price of exactly "$0" is shown as "Free"; any other text is shown as is. getPrice
            // must not return null, since equals is called on its result.
            if(item.getPrice().equals("$0")){
                holder.price_text.setText("Free");
            }else{
                holder.price_text.setText(item.getPrice());
            }
            // The score is a double, and RatingBar takes a float, hence the narrowing cast.
            holder.rateBar.setRating((float) item.getScore());



            // Picasso loads the icon asynchronously, scales it to the ImageView's size and crops
            // it around the centre.
            Picasso.with(context).load(item.getAppIcon()).fit().centerCrop().into(holder.icon);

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
