/*
 * Backs a RecyclerView list of AppObject2 rows followed by one footer row that holds a progress
 * bar. Items arrive one at a time through addItem, which keeps the footer at index items.size().
 * getItemViewType uses that index to choose the footer layout. FooterHolder publishes its
 * ProgressBar through the public bar field so notifyNoMoreItems and notifyZeroItems can hide it.
 * Binding an app row copies its data into the holder, and tapping the row opens
 * AppDetailActivity2, passing the full AppObject2 as a sticky EventBus event plus a few intent
 * extras.
 */
package com.lanvilia.disco.applist;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvilia.disco.R;
import com.lanvilia.disco.appdetail.AppDetailActivity2;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AppRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * These are the only two view types; any other value makes onCreateViewHolder throw.
     */
    private static final int FOOTER_TYPE = 0;
    private static final int ITEM_TYPE = 1;
    /**
     * Assigned whenever a footer holder is created; each new footer holder overwrites it.
     */
    public ProgressBar bar;
    private ArrayList<AppObject2> items = new ArrayList<>();
    private Activity activity;
    /**
     * Highest row index that has slid in so far; rows at or below it bind without animation.
     */
    private int lastPosition = -1;
    /**
     * Public switch: when false the slide-in is skipped, but lastPosition still advances.
     */
    public boolean animatable = true;
    private boolean isBook;

    public AppRecAdapter(Activity activity, boolean isBook) {
        this.activity = activity;
        this.isBook=isBook;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == ITEM_TYPE) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_app_item, viewGroup, false);

            viewHolder = new AppViewHolder(v);
        } else if (viewType == FOOTER_TYPE) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer, viewGroup, false);

            viewHolder = new FooterHolder(v);

        } else {
            throw new RuntimeException();
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int i) {

        if (baseHolder instanceof AppViewHolder) {

            AppViewHolder holder = (AppViewHolder) baseHolder;


            if (i < items.size()) {

                // Clears the recycled holder's old icon so it is not shown while Picasso loads the
                // new one.
                holder.icon.setImageDrawable(null);

                AppObject2 item = getItemAt(i);

                holder.title.setText(item.getAppName());

                String desc = item.getPublisherName();

                // The publisher name must not be null here, since trim is called on it.
                holder.description.setText(desc.trim());

                holder.price_text.setText(item.getPrice());

                holder.rateBar.setRating(item.getTotalRatings());


                Picasso.with(activity).load(item.getIconUrl()).fit().centerCrop().into(holder.icon);

                // Copied into the holder because the click listener, created once per holder,
                // reads these fields rather than the list. Rebinding a holder therefore changes
                // what its next click sends.
                holder.uTitle=item.getPackageName();
                holder.iconUrl=item.getIconUrl();
                holder.titleString=item.getAppName();
                holder.priceString=item.getPrice();
                holder.devName=item.getPublisherName();
                holder.rateNum=item.getTotalRatings();
                holder.aO = item;

                // Slide in items that appear for the first time
                if (i > this.lastPosition) {

                    if(animatable) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            // The row starts 200 dp below its place and rises over 500 ms. At
                            // density 2.0 that is 400 px.
                            holder.itemView.setTranslationY(convertDpToPixels());
                        }
                        ViewCompat.animate(holder.itemView).translationY(0)
                                .setDuration(500)
                                .start();
                    }

                    if (i < items.size()) {
                        lastPosition = i;
                    }

                }


            }
        }
    }


    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still has one row: the footer at position
        // 0.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? FOOTER_TYPE : ITEM_TYPE;

    }

    private boolean isFooter(int position) {
        // The footer is the row right after the last app.
        return position == items.size();

    }

    public void addItem(AppObject2 app) {
        items.add(app);
        // The footer's old row now holds the app, and the footer moves down one row. Announcing
        // the app as inserted above the footer would scroll an empty list away from its first app.
        notifyItemChanged(items.size() - 1);
        notifyItemInserted(items.size());

    }

    public AppObject2 getItemAt(int position) {
        return position < items.size() + 1 ? items.get(position) : null;
    }

    public void notifyNoMoreItems() {
        // Requires a footer holder to have been created already, since bar is only set in
        // FooterHolder.
        bar.setVisibility(View.GONE);
    }

    public void notifyZeroItems(){
        bar.setVisibility(View.GONE);
    }

    /**
     * Inner (non-static) class so the click listener can reach the adapter's activity.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView description;
        public TextView price_text;
        public RatingBar rateBar;
        public String uTitle;
        public String iconUrl;
        public String titleString;
        public String priceString;
        public String devName;
        public float rateNum;
        public AppObject2 aO;
        public ImageView icon;

        public boolean isBook;

        CardView container;

        public AppViewHolder(View itemView) {

            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title_textView);
            description = (TextView) itemView.findViewById(R.id.short_desc_textView);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            rateBar = (RatingBar) itemView.findViewById(R.id.star_base);
            price_text = (TextView) itemView.findViewById(R.id.price_text);
            container = (CardView) itemView.findViewById(R.id.item_layout_container);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent myIntent= new Intent(v.getContext(), AppDetailActivity2.class);

                    // postSticky keeps this item as the latest event of its type, so a subscriber
                    // that registers after the detail activity starts still receives it.
                    EventBus.getDefault().postSticky(aO);
                    myIntent.putExtra("picture",iconUrl);
                    myIntent.putExtra("appname",titleString);
                    myIntent.putExtra("devname",devName);
                    myIntent.putExtra("rateNum",rateNum);


                    // On Lollipop and later the card container becomes a shared element named
                    // "transition_card". The started activity matches its shared element by that
                    // same name.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        container.setTransitionName("transition_card");

                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, container, "transition_card");

                        ActivityCompat.startActivity(activity, myIntent, options.toBundle());
                    }else{
                        // Marks the intent so the detail screen can tell that no shared-element
                        // transition was started.
                        myIntent.putExtra("transitionless",true);
                        activity .startActivity(myIntent);
                    }


                }
            });
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        /**
         * Inner class so that it can set the adapter's bar field.
         */
        public FooterHolder(View itemView) {
            super(itemView);
            bar = (ProgressBar) itemView.findViewById(R.id.footerProgressBar);
        }
    }

    /**
     * Returns 200 dp in pixels. Adding 0.5 before truncating rounds to the nearest pixel: density
     * 1.5 gives 300, and density 2.0 gives 400.5, which becomes 400.
     */
    public int convertDpToPixels(){
    final float scale = activity.getResources().getDisplayMetrics().density;
    int pixels = (int) (200 * scale + 0.5f);
        return pixels;
    }

}
