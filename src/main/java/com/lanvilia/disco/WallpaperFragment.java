package com.lanvilia.disco;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvilia.disco.wallpapers.WallPaperLoadingTask;
import com.lanvilia.disco.wallpapers.WallRecAdapter;

/**
 * The wallpaper page: a two-column grid, loaded page by page from page 1. Its two padding rows
 * make the first line. Flings hide and show the bars, which stay translucent while hidden.
 */
public class WallpaperFragment extends Fragment {

    private RecyclerView recList;
    private GestureDetectorCompat mDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recList = new RecyclerView(getActivity());
        recList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter slides new rows in itself; an item animator would cancel that.
        recList.setItemAnimator(null);
        return recList;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        mDetector = new GestureDetectorCompat(activity, new MyGestureListener(activity.getApplicationContext(),
                activity.getActionBarToolbar(), activity.getTabsBar(), activity.getActionbar_shadow(),
                activity.getViewPager(), true));
        recList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return false;
            }
        });

        WallRecAdapter adapter = new WallRecAdapter(activity, activity.getScreenWidth(), activity.getScreenHeight());
        recList.setAdapter(adapter);
        new WallPaperLoadingTask(1, adapter).execute();
    }
}
