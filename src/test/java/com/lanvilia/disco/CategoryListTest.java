/*
 * Drives MainActivity's category pages under Robolectric against the catalog server started by
 * CatalogTest. One test follows a tap on the Arcade row of the games page into
 * AppListScreenActivity. It checks that screen's action bar and three tabs, waits for the free tab
 * to load, then opens an app's detail from it. The other test counts the rows of both category
 * pages and checks the icon lookup. The helpers find fragments by their arguments and rows by
 * visible text, and throw AssertionError when nothing matches.
 */
package com.lanvilia.disco;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.lanvilia.disco.appdetail.AppDetailActivity2;
import com.lanvilia.disco.applist.AppListFragment;
import com.lanvilia.disco.applist.AppRecAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest extends CatalogTest {

    /**
     * Page 1 holds the games and page 2 the applications, as the row counts in the second test
     * show.
     */
    private static RecyclerView categories(MainActivity activity, int cat) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoryListFragment && fragment.getArguments().getInt("cat") == cat) {
                return (RecyclerView) fragment.getView().findViewById(R.id.category_List2);
            }
        }
        throw new AssertionError("no category page " + cat);
    }

    private static View row(RecyclerView list, String name) {
        // Only rows laid out as children are searched, so a name scrolled off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.categoryName);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void gamesCategoryOpensAListWhoseFreeTabShowsItsFreeApps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView games = categories(main, 1);
        row(games, "Arcade").performClick();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // list activity from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();

        AppListScreenActivity list = Robolectric.buildActivity(AppListScreenActivity.class, intent).setup().get();
        ActionBar bar = list.getSupportActionBar();
        assertEquals("Arcade", bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        LinearLayout tabs = (LinearLayout) ((PagerSlidingTabStrip) list.findViewById(R.id.applist_tabs)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("FREE", ((TextView) tabs.getChildAt(1)).getText().toString());

        tabs.getChildAt(1).performClick();
        AppRecAdapter free = adapter(list, "free");
        // Loading counts as done once the adapter's bar view is gone; waitFor keeps running the
        // main looper until then.
        waitFor(() -> free.bar != null && free.bar.getVisibility() == View.GONE);
        assertEquals(List.of("Brick Breaker", "Neon Runner"), names(free));
        assertEquals("FREE", free.getItemAt(0).getPrice());

        RecyclerView rows = (RecyclerView) ((ViewPager) list.findViewById(R.id.applist_pager)).getChildAt(1).findViewById(R.id.app_List2);
        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(AppDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals("Brick Breaker", detail.getStringExtra("appname"));

        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    static AppRecAdapter adapter(AppListScreenActivity list, String filter) {
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by their "filter" argument; a fragment without one would throw
            // here.
            if (fragment instanceof AppListFragment && fragment.getArguments().getString("filter").equals(filter)) {
                return (AppRecAdapter) ((AppListFragment) fragment).recList.getAdapter();
            }
        }
        throw new AssertionError("no tab " + filter);
    }

    static List<String> names(AppRecAdapter adapter) {
        List<String> names = new ArrayList<>();
        // The loop stops one short of getItemCount, leaving out the last item: the two free apps
        // expected above mean a count of 3.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            names.add(adapter.getItemAt(i).getAppName());
        }
        return names;
    }

    @Test
    public void gamesAndAppsPagesParseTheirKindWithADefaultIcon() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One padding row, then 17 game and 24 application categories.
        assertEquals(18, categories(main, 1).getAdapter().getItemCount());
        assertEquals(25, categories(main, 2).getAdapter().getItemCount());
        // row throws if Business is missing, so this line is itself the check.
        row(categories(main, 2), "Business");

        CategoryListFragment games = new CategoryListFragment();
        // Called on a fragment that was never attached, with category codes as input.
        assertEquals(R.drawable.puzzle, games.getImgResID("GAME_PUZZLE"));
        assertEquals(R.drawable.action, games.getImgResID("GAME_ACTION"));
    }
}
