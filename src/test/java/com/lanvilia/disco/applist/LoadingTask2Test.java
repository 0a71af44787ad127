/*
 * Checks the paged loading of a category's app list, and how LoadingTask2 reads prices and
 * ratings. loadAll serves a number of GAME_WORD apps, opens AppListScreenActivity on that
 * category, and finds the fragment whose "filter" argument is "all". It then waits until that
 * fragment's adapter holds the expected apps, and then one second more, so that any further page
 * has time to land before the counts are checked. The served pages hold 12 apps each, numbered
 * from 0.
 */
package com.lanvilia.disco.applist;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvilia.disco.AppListScreenActivity;
import com.lanvilia.disco.CatalogTest;
import com.lanvilia.disco.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoadingTask2Test extends CatalogTest {

    /** Opens the list of GAME_WORD, waits until its ALL tab shows the expected rows, then a second more. */
    private RecyclerView loadAll(int apps, int expected) throws Exception {
        serve(apps(apps, "GAME_WORD"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppListScreenActivity.class)
                .putExtra("catID", "GAME_WORD").putExtra("catName", "Word");
        AppListScreenActivity list = Robolectric.buildActivity(AppListScreenActivity.class, intent).setup().get();
        RecyclerView all = null;
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if ("all".equals(fragment.getArguments().getString("filter"))) {
                // If no fragment has the "all" filter, all stays null and the next line fails with
                // a NullPointerException.
                all = ((AppListFragment) fragment).recList;
            }
        }
        AppRecAdapter adapter = (AppRecAdapter) all.getAdapter();
        // The adapter has one row beyond its apps, so the app count is getItemCount() − 1.
        waitFor(() -> adapter.getItemCount() - 1 >= expected);
        long settle = System.currentTimeMillis() + 1000;
        // Waits a fixed second, so a count that has stopped growing can be taken as final.
        waitFor(() -> System.currentTimeMillis() > settle);
        return all;
    }

    @Test
    public void pagesLoadWhileFullUpToPageThree() throws Exception {
        // A short page 1 is the last.
        AppRecAdapter adapter = (AppRecAdapter) loadAll(13, 13).getAdapter();
        // 13 apps: page 0 is full, so page 1 is asked for, and its single app ends the loading
        // with the bar hidden.
        assertEquals(13, adapter.getItemCount() - 1);
        assertEquals(View.GONE, adapter.bar.getVisibility());

        // Nothing on page 1: no more.
        adapter = (AppRecAdapter) loadAll(12, 12).getAdapter();
        // 12 apps: page 0 is full and page 1 comes back empty, so the bar is hidden as well.
        assertEquals(12, adapter.getItemCount() - 1);
        assertEquals(View.GONE, adapter.bar.getVisibility());

        // Pages 0 to 3 at first; more is still to come. The list opens at its first app.
        RecyclerView list = loadAll(60, 48);
        adapter = (AppRecAdapter) list.getAdapter();
        // 60 apps: four full pages give 48, and page 4 is not yet loaded, so the bar stays
        // visible.
        assertEquals(48, adapter.getItemCount() - 1);
        assertEquals(View.VISIBLE, adapter.bar.getVisibility());
        TextView top = (TextView) list.getChildAt(0).findViewById(R.id.title_textView);
        // The first row laid out must be the adapter's first app, so adding pages has not scrolled
        // the list.
        assertEquals(adapter.getItemAt(0).getAppName(), top.getText().toString());
    }

    @Test
    public void readsPricesInCentsAndRatingsWithTheirFraction() throws Exception {
        // Prices are in cents: 105 becomes "$1.05", 1200 becomes "$12.00", and 0 becomes "FREE".
        // Ratings "4.7", "5" and "3,5" (with a comma as the decimal mark) read as 4.7, 5.0 and
        // 3.5. The name ending in "?" is left out, which gives 3 apps.
        serve(new JSONObject().put("apps", new JSONArray().put(app("Free", "TOOLS", "0", "4.7"))
                .put(app("Cheap", "TOOLS", "105", "5")).put(app("Dear", "TOOLS", "1200", "3,5")).put(app("Odd?", "TOOLS", "0", "4"))));

        // Calls doInBackground directly on the test thread, so only the loading and parsing are
        // checked.
        List<AppObject2> apps = new LoadingTask2("", 0, "TOOLS", "all", null, null).doInBackground();

        assertEquals(3, apps.size());
        assertEquals("FREE", apps.get(0).getPrice());
        assertEquals(4.7f, apps.get(0).getTotalRatings(), 0);
        assertEquals("$1.05", apps.get(1).getPrice());
        assertEquals(5.0f, apps.get(1).getTotalRatings(), 0);
        assertEquals("$12.00", apps.get(2).getPrice());
        assertEquals(3.5f, apps.get(2).getTotalRatings(), 0);
    }
}
