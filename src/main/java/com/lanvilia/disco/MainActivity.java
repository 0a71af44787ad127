/*
 * Runs the main screen. With a mobile or Wi-Fi connection up, it builds the toolbar, the tab strip
 * and a four-page pager, and loads category JSON from a raw resource for the Games and Apps pages.
 * A background thread then compares today's local midnight with the stored one to count
 * consecutive daily visits. Offline, it shows an underlined text that restarts the activity when
 * tapped. The options menu and the sign-in callbacks keep the sign-in, sign-out, leaderboard and
 * achievement items matched to the games client connection, and checkPadding puts the bars back
 * after the toolbar has been left INVISIBLE.
 */
package com.lanvilia.disco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.games.Games;
import com.lanvilia.disco.basegameutils.BaseGameActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.TimeZone;

public class MainActivity extends BaseGameActivity {

    private ViewPager mViewPager;
    private Toolbar mActionToolbar;
    /**
     * Static, so every instance shares it: onCreate sets it from the SDK level, a sign-in click
     * sets it true, and sign-out or a failed sign-in sets it false.
     */
    public static boolean shouldAutoSign = true;
    private Menu mOptionsMenu;
    private SearchView searchView;
    private PagerSlidingTabStrip tabs;
    /**
     * Holds the raw category resource text, or "" if reading it failed; getItem passes it to pages
     * 1 and 2.
     */
    private String jSonCatString;

    private LinearLayout actionbar_shadow;
    /**
     * Set by checkForDate on the stats thread; read and cleared only by the achievements menu
     * item.
     */
    private boolean consecutiveDayVisit = false;
    /**
     * Stored midnight from the last launch, read on the stats thread before today's value replaces
     * it.
     */
    private static long curDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (isNetworkOnline()) {

            getViewPager();
            getActionBarToolbar();
            getTabsBar();
            // Four pages on either side are kept, so with four pages in total none of them is
            // dropped after being built.
            mViewPager.setOffscreenPageLimit(4);
            shouldAutoSign = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

            // Sign-in is attempted at start only on Ice Cream Sandwich or later.
            getGameHelper().setConnectOnStart(shouldAutoSign);

            jSonCatString = getSafetyString();

            Thread t = new Thread(new Runnable() {
                public void run() {
                    SharedPreferences statistics = getSharedPreferences("statistics", Activity.MODE_PRIVATE);

                    curDate = statistics.getLong("curDate", 0);

                    long d = new Date().getTime();

                    int curTimeZoneOffset = TimeZone.getDefault().getOffset(d);

                    // Floors the time to the start of the local day. Example: d = 894,000,000 and
                    // offset = 7,200,000 give 901,200,000, which divides to day 10 and becomes
                    // 864,000,000; subtracting the offset gives 856,800,000, the UTC instant of
                    // local midnight.
                    d = (((d + curTimeZoneOffset) / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24)) - curTimeZoneOffset;

                    // Called before the new midnight is stored, so checkForDate compares against
                    // the previous launch's value.
                    checkForDate(d, curDate);

                    SharedPreferences.Editor e = statistics.edit();
                    // Written on every launch, so a second launch on the same day gives a gap of
                    // zero days and leaves the count alone.
                    e.putLong("curDate", d);
                    e.apply();
                }
            });
            t.start();
        } else {
            getActionBarToolbar();
            TextView noNetwork = ((TextView) findViewById(R.id.nonetwork));
            // If the layout has no offline text view, a toast is shown instead.
            if (noNetwork != null) {

                SpannableString content = new SpannableString(noNetwork.getText());
                content.setSpan(new UnderlineSpan(), 0, noNetwork.getText().length(), 0);
                noNetwork.setText(content);
                noNetwork.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing and relaunching the same intent runs onCreate again, which
                        // checks the network once more.
                        finish();
                        startActivity(getIntent());
                    }
                });
                // getViewPager also creates the pager adapter here; offline, its getItem returns
                // null for every page.
                getViewPager().setVisibility(View.GONE);
                noNetwork.setVisibility(View.VISIBLE);

            } else
                Toast.makeText(getApplicationContext(), "Network Error! Check your connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a toolbar left hidden by a fling is shown again when the user
        // comes back.
        checkPadding();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Offline, no menu is inflated and mOptionsMenu stays null, so the menu updates in the
        // sign-in callbacks and sign-out are skipped.
        if (isNetworkOnline()) {
            getMenuInflater().inflate(R.menu.main, menu);
            // Keep a reference to the options menu for toggling signed in
            // state
            mOptionsMenu = menu;
            // There's no need to ask for sign-in if the user is already
            // signed in.
            if (!getApiClient().isConnected()) {
                // show "sign in" and hide "sign out", "leaderboards" and "achievements"
                mOptionsMenu.findItem(R.id.sign_in).setVisible(true);
                mOptionsMenu.findItem(R.id.sign_out).setVisible(false);
                mOptionsMenu.findItem(R.id.leaderboards).setVisible(false);
                mOptionsMenu.findItem(R.id.action_achievements).setVisible(false);
            } else {
                // show "sign out", "leaderboards" and "achievements" and hide "sign in"
                mOptionsMenu.findItem(R.id.sign_in).setVisible(false);
                mOptionsMenu.findItem(R.id.sign_out).setVisible(true);
                mOptionsMenu.findItem(R.id.leaderboards).setVisible(true);
                mOptionsMenu.findItem(R.id.action_achievements).setVisible(true);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Clears the search text without submitting it, then collapses the search view and
                // hides the up arrow.
                searchView.setQuery("", false);
                searchView.setIconified(true);

                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                break;

            case R.id.leaderboards:
                // Request code 2 for leaderboards and 1 for achievements; onActivityResult only
                // passes results on to the base class.
                if (getApiClient().isConnected())
                    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
                            getString(R.string.leaderboard_high_scores)), 2);
                break;

            case R.id.action_achievements:
                // The achievement is incremented at most once per consecutive-day visit; the flag
                // is cleared even when the client isn't connected.
                if (consecutiveDayVisit) {
                    if (getApiClient().isConnected())
                        Games.Achievements.increment(getApiClient(), getString(R.string.achievement_dedicated_user), 1);
                    consecutiveDayVisit = false;
                }
                if (getApiClient().isConnected())
                    startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 1);
                break;

            case R.id.sign_in:
                beginUserInitiatedSignIn();
                // Marks auto sign-in as wanted again after the user has chosen to sign in.
                shouldAutoSign = true;
                break;

            // clicking sign out in the action bar signs out and hides the
            // signed-in items
            case R.id.sign_out:
                signOut();
                // Stops automatic sign-in and sets the menu to the same state as a failed sign-in.
                shouldAutoSign = false;
                if (mOptionsMenu != null) {
                    mOptionsMenu.findItem(R.id.sign_in).setVisible(true);
                    mOptionsMenu.findItem(R.id.sign_out).setVisible(false);
                    mOptionsMenu.findItem(R.id.leaderboards).setVisible(false);
                    mOptionsMenu.findItem(R.id.action_achievements).setVisible(false);
                }
                break;

            default:
                // Unhandled items return false; every handled case falls through to return true.
                return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

    }

    @Override
    public void onSignInFailed() {
        // Turns off automatic sign-in so later starts don't try to connect on their own.
        shouldAutoSign = false;
        if (mOptionsMenu != null) {
            // show "sign in" and hide "sign out", "leaderboards" and "achievements"
            mOptionsMenu.findItem(R.id.sign_out).setVisible(false);
            mOptionsMenu.findItem(R.id.sign_in).setVisible(true);
            mOptionsMenu.findItem(R.id.leaderboards).setVisible(false);
            mOptionsMenu.findItem(R.id.action_achievements).setVisible(false);
        }
    }

    @Override
    public void onSignInSucceeded() {
        if (mOptionsMenu != null) {
            // show "sign out", "leaderboards" and "achievements" and hide "sign in"
            mOptionsMenu.findItem(R.id.sign_in).setVisible(false);
            mOptionsMenu.findItem(R.id.sign_out).setVisible(true);
            mOptionsMenu.findItem(R.id.leaderboards).setVisible(true);
            mOptionsMenu.findItem(R.id.action_achievements).setVisible(true);
        }
    }

    /**
     * Finds and sets up the tab strip once; later calls return the same instance, though the
     * Lollipop elevation is set again on every call.
     */
    public PagerSlidingTabStrip getTabsBar()

    {
        if (tabs == null) {
            tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
            // On each page change, retitles the toolbar to match the page, e.g. position 3 gives
            // "Wallpapers" and any position outside 0 to 3 gives "Discoroid".
            tabs.delegatePageListener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    switch (position) {
                        case 0:

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                tabs.setAlpha(1.0f);
                                mActionToolbar.setAlpha(1.0f);
                            }
                            mActionToolbar.setTitle("Trending");
                            break;
                        case 1:

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                tabs.setAlpha(1.0f);
                                mActionToolbar.setAlpha(1.0f);
                            }
                            mActionToolbar.setTitle("Games");
                            break;
                        case 2:

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                tabs.setAlpha(1.0f);
                                mActionToolbar.setAlpha(1.0f);
                            }
                            mActionToolbar.setTitle("Apps");
                            break;
                        case 3:

                            // The Wallpapers page dims the bars to 0.9 alpha only while the
                            // toolbar is hidden; the other pages return both bars to full opacity.
                            if (mActionToolbar.getVisibility() == View.INVISIBLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                tabs.setAlpha(0.9f);
                                mActionToolbar.setAlpha(0.9f);
                            }
                            mActionToolbar.setTitle("Wallpapers");

                            break;
                        default:
                            mActionToolbar.setTitle("Discoroid");
                            break;
                    }

                }
            };
            tabs.setShouldExpand(true);
            tabs.setIndicatorColor(Color.WHITE);
            tabs.setUnderlineColor(getResources().getColor(R.color.colors_primary_dark));

            tabs.setDividerColor(getResources().getColor(R.color.colors_primary));

            tabs.setBackgroundColor(getResources().getColor(R.color.colors_primary));

            tabs.setIndicatorHeight(convertDpToPixels(5));
            // Binding to the pager also creates the pager and its adapter if getViewPager hasn't
            // run yet.
            tabs.setViewPager(getViewPager());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tabs.setElevation(50);

        }

        return tabs;
    }

    public ViewPager getViewPager()
    {
        // Built once: finds the pager, attaches the four-page adapter and moves it below the 48 dp
        // tab strip.
        if (mViewPager == null) {
            mViewPager = (ViewPager) findViewById(R.id.pager);
            tabPagerAdapter f = new tabPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // On Ice Cream Sandwich or later the pager is shifted with setY; for example,
                // density 2 gives a 96 px shift.
                mViewPager.setY(mViewPager.getY() + convertDpToPixels(48));
            } else {

                // Older versions size the pager to the full screen and use a 48 dp top margin
                // instead.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getScreenWidth(), getScreenHeight());

                layoutParams.setMargins(convertDpToPixels(2), convertDpToPixels(48), convertDpToPixels(2), convertDpToPixels(2));
                mViewPager.setLayoutParams(layoutParams);
            }

        }
        return mViewPager;
    }

    public Toolbar getActionBarToolbar() {
        if (mActionToolbar == null) {
            mActionToolbar = (Toolbar) findViewById(R.id.my_toolbar);
            // If the layout has no toolbar, the support action bar isn't set and null is returned.
            if (mActionToolbar != null) {
                setSupportActionBar(mActionToolbar);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mActionToolbar.setElevation(50);

                }
            }

        }
        return mActionToolbar;
    }

    public LinearLayout getActionbar_shadow() {

        // The shadow view is used only below Lollipop, where the bars get no elevation; on
        // Lollipop and later this returns null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (actionbar_shadow == null) {
                actionbar_shadow = (LinearLayout) findViewById(R.id.actionbar_shadow);
            }
            return actionbar_shadow;
        } else
            return null;
    }

    /**
     * Serves four pages, with the count taken from the icon array, so each position from 0 to 3
     * has an icon.
     */
    public class tabPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
        private final int[] ICONS = {
                R.drawable.latest_reviews,
                R.drawable.game, R.drawable.apps, R.drawable.wallpaper};

        public tabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return ICONS.length;
        }

        /**
         * Left empty, so the adapter never removes or detaches a fragment once it is created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getPageIconResId(int position) {
            return ICONS[position];
        }

        @Override
        public Fragment getItem(int position) {

            Fragment f = null;
            final Bundle args = new Bundle();

            switch (position) {

                case 0:
                    f = new HomeFragment();
                    break;
                case 1:


                    f = new CategoryListFragment();
                    // Page 1, titled "Games", gets cat 1 and page 2, titled "Apps", gets cat 2,
                    // both with the same category JSON.
                    args.putInt("cat", 1);
                    args.putString("categories", jSonCatString);

                    args.putBoolean("isBook", false);
                    f.setArguments(args);

                    break;
                case 2:
                    f = new CategoryListFragment();
                    args.putInt("cat", 2);
                    args.putString("categories", jSonCatString);

                    args.putBoolean("isBook", false);
                    f.setArguments(args);

                    break;

                case 3:
                    f = new WallpaperFragment();

                    break;

                default:

                    break;
            }

            // Offline, every page is null. Online, the bundle is attached again, so pages 0 and 3
            // receive an empty bundle.
            if (isNetworkOnline()) {
                if (f != null)
                    f.setArguments(args);
            } else

                f = null;
            return f;
        }
    }

    /**
     * Reads in 4 KB chunks until read returns zero or less, then decodes all the bytes as UTF-8.
     */
    String loadTextFile(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte buf[] = new byte[1024 * 4];
        int len;
        while ((len = inputStream.read(buf)) > 0) {
            outputStream.write(buf, 0, len);
        }
        return new String(outputStream.toByteArray(),"UTF8");
    }

    public int getScreenWidth() {
        int measuredWidth;

        Point size;
        WindowManager w = getWindowManager();

        // Display.getSize exists from API 13; older versions use the deprecated getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            size = new Point();
            w.getDefaultDisplay().getSize(size);
            measuredWidth = size.x;
        } else {
            Display d = w.getDefaultDisplay();
            measuredWidth = d.getWidth();
        }

        return measuredWidth;
    }

    public int getScreenHeight() {
        int measuredHeight;
        Point size;
        WindowManager w = getWindowManager();

        // Same version split as getScreenWidth, taking the y size or getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            size = new Point();
            w.getDefaultDisplay().getSize(size);
            measuredHeight = size.y;
        } else {
            Display d = w.getDefaultDisplay();
            measuredHeight = d.getHeight();
        }

        return measuredHeight;
    }

    private String getSafetyString() {
        InputStream in_s = getResources().openRawResource(
                R.raw.categories2);
        // Stays empty if reading fails, and the category pages then receive "".
        String s = "";
        try {
            s = loadTextFile(in_s);

        } catch (IOException e) {

            e.printStackTrace();
        }
        return s;
    }

    public void checkPadding() {
        // Runs only when the toolbar is INVISIBLE, the state a completed hide fling leaves it in.
        // It puts the toolbar at the top, the tabs 48 dp down and the shadow at 104 dp, and moves
        // the pager down 48 dp. At density 2, that puts the tabs at 96 px and the shadow at 208
        // px.
        if (mActionToolbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && mActionToolbar.getVisibility() == View.INVISIBLE) {
            mActionToolbar.setVisibility(View.VISIBLE);
            mActionToolbar.setY(0);
            tabs.setY(convertDpToPixels(48));
            if (getActionbar_shadow() != null)
                getActionbar_shadow().setY(convertDpToPixels(104));
            mViewPager.setY(mViewPager.getY() + convertDpToPixels(48));
            mActionToolbar.setAlpha(1.0f);
            tabs.setAlpha(1.0f);
        }
    }

    /**
     * Only mobile and Wi-Fi connections count. Any other connection type, or any exception,
     * reports offline.
     */
    boolean isNetworkOnline() {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
                    status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;

    }

    /**
     * Turns a dp value into pixels, rounded to the nearest. Example: density 1.5 and 5 dp give
     * 7.5 + 0.5 = 8 pixels.
     */
    public int convertDpToPixels(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * scale + 0.5f);
        return pixels;
    }

    /**
     * Both arguments are local midnights in milliseconds. One day apart increments dayCount and
     * sets consecutiveDayVisit. Two or more days reset it to 0, which is also what happens on first
     * run, when curDate is 0. The same day or a negative gap changes nothing.
     */
    private void checkForDate(long d, long curDate) {
        long diff = 5 + d - curDate;

        // Rounded to whole days, so the 23 or 25 hours between midnights across a daylight-saving
        // change still count as one day.
        long days = Math.round(diff / (1000.0 * 60 * 60 * 24));

        // Uses the same "statistics" file as the onCreate thread; apply writes in the background.
        SharedPreferences statistics = getSharedPreferences("statistics", Activity.MODE_PRIVATE);
        SharedPreferences.Editor e = statistics.edit();

        // Example: yesterday's midnight is stored, so the gap rounds to 1 and a stored count of 3
        // becomes 4.
        int count = statistics.getInt("dayCount", 0);

        if (days == 1) {
            count++;
            consecutiveDayVisit = true;
            e.putInt("dayCount", count);
            e.apply();

        } else if (days >= 2) {

            e.putInt("dayCount", 0);
            e.apply();

        }
    }
}
