/*
 * Shows a vertically scrolling list of apps or books whose contents come from LoadingTask2 runs:
 * one for page 0 when the view is created, and one more each time the user scrolls near the end
 * while hasMoreItems is true. The query, category, price filter and book flag come from the
 * fragment arguments and are passed to every run, along with the shared adapter and the optional
 * no-result label. Fling gestures on the list slide the host activity's toolbar, tab bar, pager
 * and shadow up or down, so the host must be an AppListScreenActivity that provides those views.
 */
package com.lanvilia.disco.applist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.lanvilia.disco.AppListScreenActivity;
import com.lanvilia.disco.R;

public class AppListFragment extends Fragment {

    private AppRecAdapter mAdapter;
    public RecyclerView recList;
    /**
     * Gates further page loads in the scroll listener; reset to true each time the view is
     * created.
     */
    public boolean hasMoreItems;
    /**
     * Set only in search mode, where it is an underlined link; null otherwise, and passed as null
     * to the loading tasks.
     */
    public TextView resultText;
    private LinearLayoutManager llm;

    private String query, category,categoryName, price_filter;
    private boolean isBook, isSearch;
    private GestureDetectorCompat mDetector;

    public View actionBar, tabBar, actionbarShadow;
    /**
     * Set in onActivityCreated; it is zero until then, which would make convertDpToPixels return
     * 0.
     */
    float scale;
    public ViewPager pager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // The casts require the host to be AppListScreenActivity, otherwise they throw
        // ClassCastException.
        actionBar = ((AppListScreenActivity) AppListFragment.this.getActivity()).getActionBarToolbar();
        pager = ((AppListScreenActivity) AppListFragment.this.getActivity()).getViewPager();
        tabBar = ((AppListScreenActivity) getActivity()).getTabsBar();
        actionbarShadow= ((AppListScreenActivity)getActivity()).getActionbar_shadow();
        // Screen density, used by convertDpToPixels to turn 48 into pixels.
        scale=getActivity().getResources().getDisplayMetrics().density;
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_app_list, container, false);
        hasMoreItems = true;
        recList = (RecyclerView) v.findViewById(R.id.app_List2);
        recList.setHasFixedSize(false);

        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        // Arguments are required; the keys read below configure both the first load and every
        // later page load.
        Bundle args = getArguments();

        query = args.getString("query");
        category = args.getString("category");
        categoryName=args.getString("categoryName");
        price_filter = args.getString("filter");
        isBook = args.getBoolean("isBook");
        isSearch = args.getBoolean("isSearch");

        if (isSearch) {
            resultText = (TextView) v.findViewById(R.id.noresult);
            SpannableString content = new SpannableString(resultText.getText());
            // Underlines the whole label so it reads as a link.
            content.setSpan(new UnderlineSpan(), 0, resultText.getText().length(), 0);
            resultText.setText(content);
            resultText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a web search for the query in an external app; Uri.encode escapes
                    // spaces and symbols so the query survives as one parameter.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/?gfe_rd=cr&gws_rd=ssl#tbm=app&q=" + Uri.encode(query))));
                }
            });
        } else
            resultText = null;
        mAdapter = new AppRecAdapter(getActivity(), isBook);
        mDetector = new GestureDetectorCompat(getActivity(), new MyGestureListener());
        recList.setAdapter(mAdapter);
        recList.setItemAnimator(null);

        // The detector only watches touches; returning false leaves scrolling to the RecyclerView
        // itself.
        recList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mDetector.onTouchEvent(motionEvent);
                return false;
            }
        });
        recList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Listener state lives as long as the view. page starts at 3, so the first
            // scroll-triggered request asks for page 4, then 5, and so on, while the initial load
            // uses page 0.
            private int previousTotal = 0, visibleItemCount, firstVisibleItem, totalItemCount, page = 3;
            private int visibleThreshold = 36;
            // Starts true so no extra page is requested until the first results raise the item
            // count.
            private boolean loading = true;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recList.getChildCount();
                totalItemCount = recList.getLayoutManager().getItemCount();
                firstVisibleItem = llm.findFirstVisibleItemPosition();

                // A rise in the item count means the last requested page arrived, which re-enables
                // loading.
                if (loading && (totalItemCount > previousTotal)) {
                    loading = false;
                    previousTotal = totalItemCount;
                }

                // Loads when at most 36 items remain below the visible ones: with 50 items, 8
                // visible and the first visible at 6, 50 - 8 = 42 <= 6 + 36 = 42, so a page is
                // requested. Lists of 36 items or fewer never trigger it, and hasMoreItems stops
                // it once cleared.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold) && hasMoreItems && totalItemCount > visibleThreshold) {

                    page++;
                    LoadingTask2 task = new LoadingTask2(query, page, category, price_filter, mAdapter, resultText);
                    task.execute();
                    // Blocks duplicate requests from further scroll events until the item count
                    // grows again.
                    loading = true;
                }
            }
        });

        // First page, requested once per created view.
        LoadingTask2 task = new LoadingTask2(query, 0, category, price_filter, mAdapter, resultText);
        task.execute();

        return v;
    }

    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                               float velocityX, float velocityY) {
            // Below that API level the fling is consumed without moving any view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                // An upward fling (negative velocity) hides the bars and a downward one shows
                // them. The visibility checks, and the toolbar's translation while it slides, stop
                // repeated flings from shifting the views twice.
                if (velocityY < 0) {
                    if (actionBar!=null && actionBar.getVisibility() == View.VISIBLE && actionBar.getTranslationY() == 0) {
                        // The toolbar moves by its own height and becomes invisible only when the
                        // animation ends, which the show branch below checks for.
                        ViewCompat.animate(actionBar).translationYBy(-actionBar.getHeight()).setInterpolator(new LinearInterpolator()).setDuration(200).
                                setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {

                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                actionBar.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(View view) {

                            }
                        }).start();
                        // The tab bar, pager and shadow move by a fixed 48 dp, converted to pixels
                        // with the screen density.
                        ViewCompat.animate(tabBar).translationYBy(-convertDpToPixels(48)).setInterpolator(new LinearInterpolator()).setDuration(200).start();
                        ViewCompat.animate(pager).translationYBy(-convertDpToPixels(48)).setInterpolator(new LinearInterpolator()).setDuration(200).start();
                        if(actionbarShadow!=null)
                        ViewCompat.animate(actionbarShadow).translationYBy(-convertDpToPixels(48)).setInterpolator(new LinearInterpolator()).setDuration(200).start();
                    }
                    // Any upward fling also sets the adapter's flag, even when the bars are
                    // already hidden: faster than 8000 pixels per second upward turns it off,
                    // slower turns it on.
                    if (velocityY < -8000)
                        mAdapter.animatable = false;
                    else
                        mAdapter.animatable = true;


                } else if (velocityY > 0) {
                    // Only an invisible toolbar is moved back, so showing reverses a completed
                    // hide; the toolbar becomes visible as its animation starts.
                    if (actionBar!=null && actionBar.getVisibility() == View.INVISIBLE) {
                        ViewCompat.animate(actionBar).translationYBy(actionBar.getHeight()).setInterpolator(new LinearInterpolator()).setDuration(200).
                                setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {
                                actionBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(View view) {

                            }

                            @Override
                            public void onAnimationCancel(View view) {

                            }
                        }).start();
                        ViewCompat.animate(tabBar).translationYBy(convertDpToPixels(48)).setInterpolator(new LinearInterpolator()).setDuration(200).start();
                        ViewCompat.animate(pager).translationYBy(convertDpToPixels(48)).setInterpolator(new LinearInterpolator()).setDuration(200).start();
                        if(actionbarShadow!=null)
                    ViewCompat.animate(actionbarShadow).translationYBy(convertDpToPixels(48)).setInterpolator(new LinearInterpolator()).setDuration(200).start();

                    }
                }

            } else
                return true;

            return true;
        }
        public int convertDpToPixels(int dp) {
            // Adds 0.5 before truncating to round to the nearest pixel: 48 dp at density 1.5 gives
            // 72.5, truncated to 72, and at density 1.33 gives 63.84 + 0.5 = 64.34, truncated to
            // 64 rather than 63.
            return (int) (((dp) * scale + 0.5f));
        }
    }
}
