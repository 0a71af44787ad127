/*
 * Supplies the home screen's promotion pages to a ViewPager from a list of AppObject2. Each page
 * shows the app's first screenshot, loaded by Picasso, with its name and description on top.
 * Tapping a page posts the app object as a sticky EventBus event and opens AppDetailActivity2 with
 * a few fields as intent extras. A null list gives zero pages.
 */
package com.lanvilia.disco.discohome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilia.disco.R;
import com.lanvilia.disco.appdetail.AppDetailActivity2;
import com.lanvilia.disco.applist.AppObject2;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<AppObject2> appPromotions;

    public HomePagerAdapter(Activity activity, List<AppObject2> appPromotions) {
        this.activity = activity;
        if (appPromotions != null) {
            this.appPromotions = appPromotions;
        } else {
            this.appPromotions = null;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is not called for it.
        return appPromotions != null ? appPromotions.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the page view itself, as returned by instantiateItem.
        return view == (object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater mLayoutInflater;

        AppObject2 promotion;
        // With an empty list the promotion stays null, so no view is inflated.
        if (appPromotions.size() != 0) {
            if (appPromotions.size() >= position) {
                promotion = appPromotions.get(position);
            } else {
                promotion = null;
            }
        } else {
            promotion = null;
        }
        // Stays null, and is returned as null, when there is no promotion for this position.
        View itemView=null;
        if (promotion != null) {

            mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = mLayoutInflater.inflate(R.layout.promotion_object, container, false);

            ImageView appBackGroundImg = (ImageView) itemView.findViewById(R.id.app_background_img);
            // screenShots holds several URLs joined by "##"; only the first is used as the
            // background, e.g. "a.png##b.png" gives "a.png".
            String imageUrl = promotion.getScreenShotUrls().split("##")[0];
            Picasso.with(activity).load(imageUrl).fit().centerCrop().into(appBackGroundImg);
            TextView appTitleText = (TextView) itemView.findViewById(R.id.app_title_text);
            appTitleText.setText(promotion.getAppName());
            // Brought to the front so the text draws above the background image.
            appTitleText.bringToFront();
            TextView appDescText = (TextView) itemView.findViewById(R.id.app_desc_text);
            appDescText.setText(promotion.getDescription());
            appDescText.bringToFront();

            // A final copy is needed so the anonymous listener can capture it.
            final AppObject2 appObject = promotion;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(v.getContext(), AppDetailActivity2.class);
                    // Posted as sticky before the activity starts, so the detail screen can
                    // receive the full object after it subscribes, while the extras carry only a
                    // few fields.
                    EventBus.getDefault().postSticky(appObject);
                    myIntent.putExtra("picture", appObject.getIconUrl());
                    myIntent.putExtra("appname", appObject.getAppName());
                    myIntent.putExtra("devname", appObject.getPublisherName());
                    myIntent.putExtra("rateNum", appObject.getTotalRatings());
                    myIntent.putExtra("transitionless", true);
                    activity.startActivity(myIntent);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    }
                }
            });


            // The page must be added to the container here, because the pager only tracks the
            // returned object.
            container.addView(itemView);
        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of promotion_object to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

}
