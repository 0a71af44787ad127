/*
 * Drives MainActivity under Robolectric through four checks: the tab strip and the toolbar title
 * each tab sets, the retry text shown offline and the relaunch it starts, the options menu as the
 * games client connects and disconnects, and the daily visit count kept in the "statistics"
 * preferences. Each test builds a fresh activity with setup(), which takes it through create,
 * start and resume, and then reads its views back by id. The last test writes the preferences
 * before building the activity, so that the count is read at startup.
 */
package com.lanvilia.disco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends CatalogTest {

    /**
     * Milliseconds in a day: 1000 × 60 × 60 × 24 = 86,400,000. This is below the int limit, so the
     * int product does not overflow before it is widened to long.
     */
    private static final long DAY = 1000 * 60 * 60 * 24;

    /**
     * PagerSlidingTabStrip keeps one LinearLayout as its first child, with one view per tab, so
     * this layout's child count is the tab count.
     */
    private static LinearLayout tabs(Activity activity) {
        return (LinearLayout) ((PagerSlidingTabStrip) activity.findViewById(R.id.tabs)).getChildAt(0);
    }

    @Test
    public void onlineShowsFourTabsEachNamingTheToolbar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.my_toolbar);

        assertEquals(4, tabs(activity).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.nonetwork).getVisibility());
        String[] titles = {"Trending", "Games", "Apps", "Wallpapers"};
        // Clicks the tabs from the last down to the first, and after each click expects the title
        // at the same index; for example i = 1 expects "Games".
        for (int i = 3; i >= 0; i--) {
            tabs(activity).getChildAt(i).performClick();
            waitFor(() -> true);
            assertEquals(titles[i], toolbar.getTitle().toString());
        }
    }

    @Test
    public void offlineShowsTheRetryTextThatRelaunchesOnceOnline() {
        // Saves the current mobile NetworkInfo so it can be put back later, then marks mobile as
        // disconnected. This happens before the activity is built, because the visibility checks
        // come straight after setup.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, offline.findViewById(R.id.nonetwork).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.pager).getVisibility());

        // Restores the saved NetworkInfo before the click, so the retry finds a network. The click
        // must finish this activity and start an intent, and a MainActivity built from that intent
        // must show all four tabs.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        offline.findViewById(R.id.nonetwork).performClick();
        assertTrue(offline.isFinishing());
        Intent relaunch = shadowOf(offline).getNextStartedActivity();
        MainActivity online = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        assertEquals(4, tabs(online).getChildCount());
    }

    @Test
    public void menuFollowsSignInAndOut() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // RoboMenu is Robolectric's in-memory Menu. This one menu is checked again after every
        // selection, so the activity must change item visibility on this same object without a new
        // onCreateOptionsMenu call.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The GoogleApiClient built in this project connects synchronously. That is why the
        // connection state can be asserted right after setup and right after each menu selection,
        // with no wait.
        assertTrue(activity.getGameHelper().getApiClient().isConnected());
        assertSignedIn(menu, true);

        activity.onOptionsItemSelected(menu.findItem(R.id.sign_out));
        assertFalse(activity.getGameHelper().getApiClient().isConnected());
        assertSignedIn(menu, false);

        activity.onOptionsItemSelected(menu.findItem(R.id.sign_in));
        assertTrue(activity.getGameHelper().getApiClient().isConnected());
        assertSignedIn(menu, true);

        ShadowActivity shadow = shadowOf(activity);
        // Leaderboards and achievements must be started for a result, with request codes 2 and 1.
        activity.onOptionsItemSelected(menu.findItem(R.id.leaderboards));
        assertEquals(2, shadow.getNextStartedActivityForResult().requestCode);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_achievements));
        assertEquals(1, shadow.getNextStartedActivityForResult().requestCode);
    }

    /**
     * Sign-in must be visible exactly when signed out, and the other three items exactly when
     * signed in. For example, signedIn = false expects sign_in shown and sign_out, leaderboards
     * and achievements hidden.
     */
    private static void assertSignedIn(Menu menu, boolean signedIn) {
        assertEquals(!signedIn, menu.findItem(R.id.sign_in).isVisible());
        assertEquals(signedIn, menu.findItem(R.id.sign_out).isVisible());
        assertEquals(signedIn, menu.findItem(R.id.leaderboards).isVisible());
        assertEquals(signedIn, menu.findItem(R.id.action_achievements).isVisible());
    }

    @Test
    public void dayCountGrowsOnTheNextDayAndResetsAfterAGap() {
        long now = new Date().getTime();
        int offset = TimeZone.getDefault().getOffset(now);
        // Local midnight as epoch milliseconds: shift by the zone offset, floor to whole days,
        // then shift back. For example, with an offset of +2 h and now at 5 days + 1 h UTC: (5d +
        // 3h) / DAY = 5, and 5 × DAY − 2 h is local midnight of day 5.
        long today = ((now + offset) / DAY) * DAY - offset;

        // A last visit yesterday raises the count from 3 to 4. One later today (today + 1 ms)
        // leaves it at 3. One two days back resets it to 0.
        assertEquals(4, dayCountAfterLaunch(today - DAY, 3));
        assertEquals(3, dayCountAfterLaunch(today + 1, 3));
        assertEquals(0, dayCountAfterLaunch(today - 2 * DAY, 3));
    }

    /**
     * Writes the stored visit, launches MainActivity, and then waits until curDate differs from
     * what was written. Every case, the same-day one included, therefore relies on the activity
     * writing a new curDate. The default of -1 makes a missing dayCount fail every expected count.
     */
    private static int dayCountAfterLaunch(long lastVisit, int dayCount) {
        SharedPreferences statistics = RuntimeEnvironment.getApplication().getSharedPreferences("statistics", Activity.MODE_PRIVATE);
        // commit() writes synchronously, so the values are in place before the activity is built.
        statistics.edit().putLong("curDate", lastVisit).putInt("dayCount", dayCount).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> statistics.getLong("curDate", 0) != lastVisit);
        return statistics.getInt("dayCount", -1);
    }
}
