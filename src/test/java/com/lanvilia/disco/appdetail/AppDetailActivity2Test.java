/*
 * Exercises the app detail screen: the fields and screenshots it fills from the catalog data, the
 * developer's other apps, the full-screen screenshot pager, and the store intent and statistics of
 * the download button. It also checks how the screenshot strip ends its wait when images fail or
 * are absent. Most tests reach the screen through openEditorsChoice, which builds MainActivity,
 * clicks a row of its Editor's Choice list, and builds AppDetailActivity2 from the intent that
 * click starts. MainActivity.shouldAutoSign is a static shared by every activity and test, so
 * signInAgain sets it back to true after each test.
 */
package com.lanvilia.disco.appdetail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilia.disco.CatalogTest;
import com.lanvilia.disco.MainActivity;
import com.lanvilia.disco.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivity2Test extends CatalogTest {

    /** Opens the detail of an app of the Trending page's Editor's Choice, as a user does. */
    private ActivityController<AppDetailActivity2> openEditorsChoice(int row, boolean signedIn) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout editorList = (LinearLayout) main.findViewById(R.id.choice_app_layout);
        // The rows appear only after the list loads, so this waits until index row exists.
        waitFor(() -> editorList.getChildCount() > row);
        editorList.getChildAt(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Set after MainActivity is built but before the detail activity is built, so the
        // requested sign-in state governs the detail screen.
        MainActivity.shouldAutoSign = signedIn;
        // Returns the controller rather than the activity, so a caller can drive the lifecycle
        // further, for example with recreate().
        return Robolectric.buildActivity(AppDetailActivity2.class, intent).setup();
    }

    private AppDetailActivity2 openTileMatch(boolean signedIn) {
        // The first test expects row 0 to be the app whose fields it checks.
        return openEditorsChoice(0, signedIn).get();
    }

    private static String text(AppDetailActivity2 detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @After
    public void signInAgain() {
        MainActivity.shouldAutoSign = true;
    }

    @Test
    public void showsTheAppItsScreenshotsAndItsDevelopersKnownApps() {
        AppDetailActivity2 detail = openTileMatch(true);

        // The view ids do not name what they hold. For example, company_name_textView carries the
        // app's title and price_textView carries its developer.
        assertEquals("Tile Match", text(detail, R.id.company_name_textView));
        assertEquals("Quiet Minds", text(detail, R.id.price_textView));
        assertEquals("OS Required: 4.3 and up", text(detail, R.id.web_Site_Text));
        assertEquals("Content Rating: Teen", text(detail, R.id.email_Text));
        assertEquals("Download Count: 1,000,000+", text(detail, R.id.download_Text));
        // Compared character for character, including the space before each blank line.
        assertEquals("Tile Match by Quiet Minds. \n\nA puzzle app for everyday use. \n\nFree updates.", text(detail, R.id.review_body));
        // Three screenshot entries are expected in the strip.
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id._linearLayout)).getChildCount());

        // Maze Master and Sudoku Pro; the retired package is unknown to the catalog.
        LinearLayout developerApps = (LinearLayout) detail.findViewById(R.id.creator_app_layout);
        // The developer's apps load after the screen opens, so the count is taken only once at
        // least one has arrived.
        waitFor(() -> developerApps.getChildCount() > 0);
        assertEquals(2, developerApps.getChildCount());
        assertEquals("Sudoku Pro", ((TextView) developerApps.getChildAt(1).findViewById(R.id.title_textView)).getText().toString());
        developerApps.getChildAt(1).performClick();
        // Tapping a developer app must start a screen whose "appname" extra is that app's name.
        assertEquals("Sudoku Pro", shadowOf(detail).getNextStartedActivity().getStringExtra("appname"));

        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void screenshotViewerOpensAtTheTappedShotAndPagesThroughAll() {
        AppDetailActivity2 detail = openTileMatch(true);
        LinearLayout shots = (LinearLayout) detail.findViewById(R.id._linearLayout);
        // Taps the second screenshot (index 1), so the viewer must open on page 1 of 3.
        shots.getChildAt(1).findViewById(R.id.screenshot_image).performClick();

        Intent intent = shadowOf(detail).getNextStartedActivity();
        ActivityController<FullScreenActivity> controller = Robolectric.buildActivity(FullScreenActivity.class, intent).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pic_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        // Left and come back to, the viewer still shows its pages.
        controller.pause().stop().restart().start().resume();
        // After the pause, stop, restart, start and resume round trip, the pager must still hold
        // three child views.
        assertEquals(3, pager.getChildCount());
        for (int page = 0; page < 3; page++) {
            // Passing false jumps straight to the page, with no smooth scroll.
            pager.setCurrentItem(page, false);
            waitFor(() -> true);
            assertEquals(page, pager.getCurrentItem());
        }
    }

    @Test
    public void storeScoresFiveAndCountsGamesAndAppsOnlyWhenSignedIn() {
        AppDetailActivity2 signedIn = openTileMatch(true);
        // Signed in, one tap on the first app adds 5 to score and 1 to gameCount, and starts an
        // ACTION_VIEW market URI for that app's package.
        signedIn.findViewById(R.id.downFabButton).performClick();
        SharedPreferences statistics = signedIn.getSharedPreferences("statistics", 0);
        assertEquals(5, statistics.getInt("score", 0));
        assertEquals(1, statistics.getInt("gameCount", 0));
        assertEquals(0, statistics.getInt("appCount", 0));
        Intent store = shadowOf(signedIn).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.tilematch", store.getDataString());

        // Raw Studio is a photography app.
        AppDetailActivity2 app = openEditorsChoice(1, true).get();
        app.findViewById(R.id.downFabButton).performClick();
        assertEquals("market://details?id=com.example.rawstudio", shadowOf(app).getNextStartedActivity().getDataString());
        // The second app adds another 5 (score 10) and counts under appCount, leaving gameCount at
        // 1. The statistics object read earlier sees these writes.
        assertEquals(10, statistics.getInt("score", 0));
        assertEquals(1, statistics.getInt("appCount", 0));
        assertEquals(1, statistics.getInt("gameCount", 0));

        AppDetailActivity2 signedOut = openTileMatch(false);
        signedOut.findViewById(R.id.downFabButton).performClick();
        // Signed out, the tap still opens the store but leaves score at 10.
        assertEquals(10, statistics.getInt("score", 0));
        assertNotNull(shadowOf(signedOut).getNextStartedActivity());

        // Turned, the screen no longer holds the app: the button opens nothing, and nothing breaks.
        AppDetailActivity2 turned = openEditorsChoice(0, false).recreate().get();
        // With checkActivities on, Robolectric's startActivity throws when no activity resolves
        // the intent, so the tap below must neither start nor try to start anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        turned.findViewById(R.id.downFabButton).performClick();
        assertNull(shadowOf(turned).getNextStartedActivity());
    }

    @Test
    public void screenshotStripEndsItsWaitWhenTheLastShotFailsOrThereAreNone() throws Exception {
        // Two cases. In the first, two shots are joined by "##": the first is drawn by the /img/
        // route, and the second gets the server's 404. In the second, the string is empty.
        for (String shots : new String[]{"{base}/img/888888/8x8.png##{base}/missing.png", ""}) {
            serve(new JSONObject().put("firstpage", new JSONObject().put("trending", new JSONArray().put("test.Promo").put("test.Shots")))
                    .put("apps", new JSONArray().put(app("Promo", "TOOLS", "0", "4.0")).put(app("Shots", "TOOLS", "0", "4.0").put("screenShots", shots))));
            AppDetailActivity2 detail = openEditorsChoice(0, true).get();
            // Waiting for detailBar to become GONE requires the loading to end, both when the last
            // image fails and when there are no shots.
            waitFor(() -> detail.findViewById(R.id.detailBar).getVisibility() == View.GONE);
            LinearLayout strip = (LinearLayout) detail.findViewById(R.id._linearLayout);
            // The failed shot still takes a place in the strip (2 entries); no shots gives 0.
            assertEquals(shots.isEmpty() ? 0 : 2, strip.getChildCount());
            for (int i = 0; i < strip.getChildCount(); i++) {
                assertEquals(View.VISIBLE, strip.getChildAt(i).getVisibility());
            }
        }
    }

    @Test
    public void olderDetailScreenOpensAndWaitsForItsDetail() {
        // Builds the older detail screen directly from an intent with utitle, appname and
        // transitionless. Right after setup its detailBar must still be visible, because its
        // detail has not arrived yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                .putExtra("utitle", "tile-match").putExtra("appname", "Tile Match").putExtra("transitionless", true);
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detailBar).getVisibility());
    }
}
