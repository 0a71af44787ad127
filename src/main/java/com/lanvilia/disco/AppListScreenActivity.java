/*
 * Shows a tabbed list screen whose content comes from intent extras: a category ID and name, a
 * book flag and a search flag. onCreate calls getViewPager first, which copies the extras into
 * fields and attaches MyPagerAdapter. That lets getActionBarToolbar title the bar from those
 * fields, and lets getTabsBar bind the strip to a pager that already has an adapter. Each pager
 * page is an AppListFragment whose argument Bundle carries the query or category plus an all, free
 * or paid filter. onStart calls checkPadding, which puts the toolbar, tabs and pager back at fixed
 * offsets if the toolbar was left invisible.
 */
package com.lanvilia.disco;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.lanvilia.disco.applist.AppListFragment;
import com.lanvilia.disco.keywordlist.KeywordListFragment;

public class AppListScreenActivity extends ActionBarActivity {

    private Toolbar mActionToolbar;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip listtabs;
    /**
     * Filled from the catID and catName extras; in search mode catID is passed to the pages as the
     * query text rather than as a category.
     */
    private String catID, catName;
    /**
     * Both default to false when the extras are absent; isSearch decides the toolbar title, the
     * page arguments and whether the closing slide animation plays.
     */
    private boolean isBook, isSearch;
    /**
     * Looked up lazily by getActionbar_shadow, and only before Lollipop; on later versions it
     * stays null.
     */
    LinearLayout actionbar_shadow;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 5dp at density 0.75 is 3.75,
     * plus 0.5 gives 4.25, which becomes 4.
     */
    public int convertDpToPixels(int dp) {
        int pixels = 0;
        float logicalDensity = this.getResources().getDisplayMetrics().density;
        pixels = (int) (dp * logicalDensity + 0.5f);
        return pixels;
    }

    /**
     * Acts only when the toolbar exists and is INVISIBLE: it makes the toolbar visible and
     * restacks the views with the toolbar at 0, the tabs at 48dp and the pager at 104dp, which
     * leaves 56dp for the tabs.
     */
    public void checkPadding() {
        if (mActionToolbar != null) {
            if (mActionToolbar.getVisibility() == View.INVISIBLE) {
                mActionToolbar.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                    mActionToolbar.setY(0);
                    listtabs.setY(convertDpToPixels(48));
                    mViewPager.setY(convertDpToPixels(104));
                    // getActionbar_shadow returns null from Lollipop on, so the shadow moves only
                    // on the versions between Ice Cream Sandwich and Lollipop.
                    if(getActionbar_shadow()!=null){
                        getActionbar_shadow().setY(convertDpToPixels(104));
                    }

                } else {

                    // Older versions place the pager through RelativeLayout margins instead of
                    // setY: full screen size, 2dp on the sides and bottom, and 104dp on top.
                    RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(getScreenWidth(), getScreenHeight());
                    pagerParams.setMargins(convertDpToPixels(2), convertDpToPixels(104), convertDpToPixels(2), convertDpToPixels(2));
                    mViewPager.setLayoutParams(pagerParams);

                }
            }
        }
    }

    /**
     * Uses Display.getSize from API 13 and the older getWidth before it; both give the default
     * display size in pixels.
     */
    public int getScreenWidth() {
        int screenWidth;
        final Display display = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            final Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
        } else {
            screenWidth = display.getWidth();
        }

        return screenWidth;
    }

    /**
     * Same version split as getScreenWidth, taking the vertical size.
     */
    public int getScreenHeight() {
        int screenHeight;
        final Display display = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            final Point point = new Point();
            display.getSize(point);
            screenHeight = point.y;
        } else {
            screenHeight = display.getHeight();
        }

        return screenHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applistactivity);

        Intent intent = getIntent();
        // Order matters: getViewPager fills the extra fields and sets the adapter, which
        // getActionBarToolbar needs for its title and getTabsBar needs for setViewPager.
        getViewPager();
        getActionBarToolbar();
        getTabsBar();

        catID = intent.getStringExtra("catID");
        catName = intent.getStringExtra("catName");
        isBook = intent.getBooleanExtra("isBook", false);
        isSearch = intent.getBooleanExtra("isSearch", false);
        // Moves the pager 56dp below its laid-out position; older versions get the same margin
        // layout that checkPadding uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mViewPager.setY(mViewPager.getY() + convertDpToPixels(56));
        } else {
            RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(getScreenWidth(), getScreenHeight());
            pagerParams.setMargins(convertDpToPixels(2), convertDpToPixels(104), convertDpToPixels(2), convertDpToPixels(2));
            mViewPager.setLayoutParams(pagerParams);
        }

    }

    /**
     * Supplies one page per title; getCount returns the length of the three-entry TITLES2 whatever
     * the flags are, so the pager asks only for positions 0 to 2.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES1 = {"ALL", "FREE", "PAID", "TOP KEYWORDS"};
        private final String[] TITLES2 = {"ALL", "FREE", "PAID"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (!isBook && !isSearch) {
                return TITLES2[position];
            } else {
                return TITLES2[position];
            }
        }

        @Override
        public int getCount() {
            if (!isBook && !isSearch) {
                return TITLES2.length;
            } else {
                return TITLES2.length;
            }
        }

        /**
         * Each call creates a new fragment with a fresh Bundle; positions 0, 1 and 2 differ only
         * in the filter value all, free or paid. For example, position 1 outside search gets query
         * "", category catID, page 1 and filter free; in search mode query holds catID and
         * category is empty.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle b;
            b = new Bundle();
            b.putBoolean("isBook", isBook);
            AppListFragment applist = new AppListFragment();
            fragment = applist;
            switch (position) {
                case 0: {

                    if (isSearch) {
                        b.putString("query", catID);
                        b.putString("category", "");
                        b.putString("categoryName", catName);
                        b.putBoolean("isSearch", true);
                    } else {
                        b.putString("query", "");
                        b.putString("category", catID);
                        b.putString("categoryName", catName);
                        b.putBoolean("isSearch", false);
                    }

                    b.putInt("page", 1);
                    b.putString("filter", "all");
                    applist.setArguments(b);

                    break;
                }
                case 1: {

                    if (isSearch) {
                        b.putString("query", catID);
                        b.putString("category", "");
                        b.putString("categoryName", catName);
                        b.putBoolean("isSearch", true);
                    } else {
                        b.putString("query", "");
                        b.putString("category", catID);
                        b.putString("categoryName", catName);
                        b.putBoolean("isSearch", false);
                    }
                    b.putInt("page", 1);
                    b.putString("filter", "free");
                    applist.setArguments(b);
                    break;
                }
                case 2: {

                    if (isSearch) {
                        b.putString("query", catID);
                        b.putString("category", "");
                        b.putString("categoryName", catName);
                        b.putBoolean("isSearch", true);
                    } else {
                        b.putString("query", "");
                        b.putString("category", catID);
                        b.putString("categoryName", catName);
                        b.putBoolean("isSearch", false);
                    }
                    b.putInt("page", 1);
                    b.putString("filter", "paid");
                    applist.setArguments(b);

                    break;
                }


                // Gets the category, its name and the isBook flag, but no query, page or filter.
                case 3: {
                    KeywordListFragment key = new KeywordListFragment();
                    fragment = key;
                    b.putString("category", catID);
                    b.putString("categoryName", catName);
                    key.setArguments(b);
                    break;
                }

                // Any position outside the cases returns null.
                default:
                    fragment = null;
                    break;
            }
            return fragment;
        }

    }

    /**
     * finishAfterTransition lets a Lollipop exit transition run first. The slide override after
     * finishing sets the closing animation and is skipped for search results.
     */
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
        if (!isSearch) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Only the toolbar's up button is handled, and it closes the screen the same way back does;
     * any other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                result = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                if (!isSearch) {
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }

                break;
        }

        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so a toolbar left INVISIBLE is shown again
        // whenever the screen returns to the foreground.
        checkPadding();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds the tab strip lazily, once. setViewPager needs a pager that already has its adapter,
     * and getViewPager guarantees that.
     */
    public PagerSlidingTabStrip getTabsBar() {
        if (listtabs == null) {
            listtabs = (PagerSlidingTabStrip) findViewById(R.id.applist_tabs);
            listtabs.setViewPager(getViewPager());
            listtabs.setTextColor(Color.WHITE);
            listtabs.setIndicatorColor(Color.WHITE);
            listtabs.setUnderlineColor(getResources().getColor(R.color.colors_primary_dark));
            listtabs.setDividerColor(getResources().getColor(R.color.colors_primary));
            listtabs.setBackgroundColor(getResources().getColor(R.color.colors_primary));
            listtabs.setIndicatorHeight(convertDpToPixels(5));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Elevation exists only from Lollipop; before that getActionbar_shadow supplies a
                // separate shadow view.
                listtabs.setElevation(50);
            }
        }
        return listtabs;

    }

    /**
     * Creates the pager once. It reads the four extras itself because onCreate calls it before its
     * own extra reads, and the adapter and the toolbar title depend on those fields.
     */
    public ViewPager getViewPager() {
        if (mViewPager == null) {
            catID = getIntent().getStringExtra("catID");
            catName = getIntent().getStringExtra("catName");
            isBook = getIntent().getBooleanExtra("isBook", false);
            isSearch = getIntent().getBooleanExtra("isSearch", false);
            mViewPager = (ViewPager) findViewById(R.id.applist_pager);
            MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(adapter);
            // Keeps up to three pages on each side alive, so all three tabs keep their fragments
            // while the user swipes.
            mViewPager.setOffscreenPageLimit(3);

        }
        return mViewPager;

    }

    /**
     * Finds and installs the toolbar once; if the layout has no such view it stays null and later
     * calls search again. The title is "Search Results" in search mode, otherwise catName, or
     * "Discoroid" when that extra is missing.
     */
    public Toolbar getActionBarToolbar() {
        if (mActionToolbar == null) {
            mActionToolbar = (Toolbar) findViewById(R.id.applist_toolbar);
            if (mActionToolbar != null) {
                setSupportActionBar(mActionToolbar);

                if (isSearch) {
                    getSupportActionBar().setTitle("Search Results");
                } else {
                    if (catName != null) {
                        getSupportActionBar().setTitle(catName);
                    } else {
                        getSupportActionBar().setTitle(
                                "Discoroid");
                    }
                }
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mActionToolbar.setElevation(50);
                }
            }
        }

        return mActionToolbar;
    }

    /**
     * Returns the shadow view only before Lollipop, looking it up on first use; callers must
     * handle null, as checkPadding does.
     */
    public LinearLayout getActionbar_shadow() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (actionbar_shadow == null) {
                actionbar_shadow = (LinearLayout) findViewById(R.id.applist_actionbar_shadow);
            }
            return actionbar_shadow;
        } else {
            return null;
        }
    }

}
