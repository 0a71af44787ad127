/*
 * Builds the home screen: it inflates a scrollable layout with a looping promotion pager and an
 * editor's-choice list, then fills both through two public setters. onCreateView only caches the
 * child views. onActivityCreated takes the toolbar, tab bar, shadow and view pager from the
 * hosting MainActivity, feeds every touch on the scroll view to a gesture detector built on them,
 * and starts a PromotionLoadingTask2 with this fragment and "trending". setHomePage and
 * setEditorList read the cached views, so they must run on the UI thread and only after
 * onCreateView has set them.
 */
package com.lanvilia.disco;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lanvilia.disco.appdetail.AppDetailActivity2;
import com.lanvilia.disco.applist.AppObject2;
import com.lanvilia.disco.applist.AppObjectStaticAdapter2;
import com.lanvilia.disco.discohome.CirclePageIndicator;
import com.lanvilia.disco.discohome.HomePagerAdapter;
import com.lanvilia.disco.discohome.LoopViewPager;
import com.lanvilia.disco.discohome.PromotionLoadingTask2;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomeFragment extends Fragment {
    /**
     * Set in onActivityCreated from the host activity, so this and tabBar stay null until then.
     */
    public View actionBar;
    public View tabBar;
    private CardView pager_Layout;
    public ScrollView homeScroll;
    private CirclePageIndicator circleIndicator;
    private LoopViewPager promoPager;
    private ProgressBar bar;
    private RelativeLayout title_Layout;
    private LinearLayout choiceList_Layout;
    /**
     * Receives every MotionEvent from homeScroll; built only in onActivityCreated, after the host
     * activity exists.
     */
    private GestureDetectorCompat mDetector;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_home,container,false);

        homeScroll = (ScrollView)view.findViewById(R.id.homebase_Scroll);
        promoPager = (LoopViewPager) view.findViewById(R.id.app_pager);
        pager_Layout = (CardView) view.findViewById(R.id.promoteScroll);
        circleIndicator = (CirclePageIndicator) view.findViewById(R.id.circles);
        bar = (ProgressBar) view.findViewById(R.id.homeProgressBar);
        title_Layout = (RelativeLayout) view.findViewById(R.id.creator_title);
        choiceList_Layout = (LinearLayout) view.findViewById(R.id.choice_app_layout);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The casts require the host to be MainActivity; any other activity throws
        // ClassCastException here.
        actionBar = ((MainActivity)getActivity()).getActionBarToolbar();
        tabBar = ((MainActivity)getActivity()).getTabsBar();

        mDetector = new GestureDetectorCompat(getActivity(), new MyGestureListener(getActivity().getApplicationContext(),
                actionBar, tabBar, ((MainActivity)getActivity()).getActionbar_shadow(),
                ((MainActivity)getActivity()).getViewPager(), false));

        homeScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // while the detector watches the same gesture.
                mDetector.onTouchEvent(event);
                return false;
            }
        });

        // A new task starts each time this callback runs, for example when the fragment's view is
        // created again.
        PromotionLoadingTask2 task1=new PromotionLoadingTask2(this, "trending");
        task1.execute();

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Binds the list to a new HomePagerAdapter and ties the circle indicator to the pager, so the
     * indicator shows one dot per page of this adapter.
     */
    public void setHomePage(List<AppObject2> list){
        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(getActivity(), list);
        promoPager.setAdapter(homePagerAdapter);
        circleIndicator.setViewPager(promoPager);
        // Made visible before the size check so the scale animation below has something to show;
        // the else branch hides it again for an empty list.
        pager_Layout.setVisibility(View.VISIBLE);

        if(list.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Starting from a Y scale of 0, the card grows to full height over 400 ms; below
                // API 14 it simply appears at full size.
                pager_Layout.setScaleY(0);
                ViewCompat.animate(pager_Layout).scaleY(1).setDuration(400)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
            }
        }
        else{
            pager_Layout.setVisibility(View.GONE);
        }
        // The progress bar is hidden in both branches, so an empty result still ends the loading
        // state.
        bar.setVisibility(View.GONE);
    }

    /**
     * Renders each adapter row once into a plain LinearLayout instead of a ListView, so every item
     * is a real child view with its own click listener.
     */
    public void setEditorList(final List<AppObject2> list){
        AppObjectStaticAdapter2 editorAdapter = new AppObjectStaticAdapter2(list, getActivity());
        int editorAdapterCount = editorAdapter.getCount();
        // Clearing first makes a repeated call replace the rows rather than append a second copy.
        choiceList_Layout.removeAllViews();

        for(int i=0; i<editorAdapterCount; i++){
            // A null convertView and null parent make the adapter build a fresh view for every
            // row; nothing is recycled.
            View item = editorAdapter.getView(i, null, null);
            item.findViewById(R.id.price_text).setVisibility(View.GONE);
            final int index = i;
            // These four values are copied when the row is built, while the click handler below
            // reads the AppObject2 from the list again at click time.
            final String titleString = list.get(index).getAppName();
            final String iconURL = list.get(index).getIconUrl();
            final String devName = list.get(index).getPublisherName();
            final float rateNum = list.get(index).getTotalRatings();

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(v.getContext(), AppDetailActivity2.class);
                    // The object is posted as a sticky event before the activity starts, so
                    // AppDetailActivity2 can pick it up once it registers with EventBus.
                    EventBus.getDefault().postSticky(list.get(index));
                    myIntent.putExtra("picture", iconURL);
                    myIntent.putExtra("appname", titleString);
                    myIntent.putExtra("devname", devName);
                    myIntent.putExtra("rateNum", rateNum);
                    myIntent.putExtra("transitionless", true);
                    startActivity(myIntent);
                }
            });

            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(0, 0, 0, 0);
            choiceList_Layout.addView(item, buttonParams);
        }
        choiceList_Layout.invalidate();

        title_Layout.setVisibility(View.VISIBLE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            // The title starts 500 px to the right and slides to 0 over 300 ms; below API 14 it
            // just appears in place.
            title_Layout.setTranslationX(500);
            ViewCompat.animate(title_Layout).translationX(0).setDuration(300).start();
        }
    }
}
