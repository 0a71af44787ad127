package com.lanvilia.disco.appdetail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilia.disco.CatalogTest;
import com.lanvilia.disco.MainActivity;
import com.lanvilia.disco.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivity2Test extends CatalogTest {

    /** Opens the detail of Tile Match from the Trending page, as a user does. */
    private AppDetailActivity2 openTileMatch(boolean signedIn) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout editorList = (LinearLayout) main.findViewById(R.id.choice_app_layout);
        waitFor(() -> editorList.getChildCount() > 0);
        editorList.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MainActivity.shouldAutoSign = signedIn;
        return Robolectric.buildActivity(AppDetailActivity2.class, intent).setup().get();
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

        assertEquals("Tile Match", text(detail, R.id.company_name_textView));
        assertEquals("Quiet Minds", text(detail, R.id.price_textView));
        assertEquals("OS Required: 4.3 and up", text(detail, R.id.web_Site_Text));
        assertEquals("Content Rating: Teen", text(detail, R.id.email_Text));
        assertEquals("Download Count: 1,000,000+", text(detail, R.id.download_Text));
        assertEquals("Tile Match by Quiet Minds. \n\nA puzzle app for everyday use. \n\nFree updates.", text(detail, R.id.review_body));
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id._linearLayout)).getChildCount());

        // Maze Master and Sudoku Pro; the retired package is unknown to the catalog.
        LinearLayout developerApps = (LinearLayout) detail.findViewById(R.id.creator_app_layout);
        waitFor(() -> developerApps.getChildCount() > 0);
        assertEquals(2, developerApps.getChildCount());
        assertEquals("Sudoku Pro", ((TextView) developerApps.getChildAt(1).findViewById(R.id.title_textView)).getText().toString());
        developerApps.getChildAt(1).performClick();
        assertEquals("Sudoku Pro", shadowOf(detail).getNextStartedActivity().getStringExtra("appname"));

        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void screenshotViewerOpensAtTheTappedShotAndPagesThroughAll() {
        AppDetailActivity2 detail = openTileMatch(true);
        LinearLayout shots = (LinearLayout) detail.findViewById(R.id._linearLayout);
        shots.getChildAt(1).findViewById(R.id.screenshot_image).performClick();

        Intent intent = shadowOf(detail).getNextStartedActivity();
        FullScreenActivity viewer = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pic_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            waitFor(() -> true);
            assertEquals(page, pager.getCurrentItem());
        }
    }

    @Test
    public void storeScoresFiveOnlyWhenSignedIn() {
        AppDetailActivity2 signedIn = openTileMatch(true);
        signedIn.findViewById(R.id.downFabButton).performClick();
        SharedPreferences statistics = signedIn.getSharedPreferences("statistics", 0);
        assertEquals(5, statistics.getInt("score", 0));
        assertEquals(1, statistics.getInt("appCount", 0));
        Intent store = shadowOf(signedIn).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.tilematch", store.getDataString());

        AppDetailActivity2 signedOut = openTileMatch(false);
        signedOut.findViewById(R.id.downFabButton).performClick();
        assertEquals(5, statistics.getInt("score", 0));
        assertNotNull(shadowOf(signedOut).getNextStartedActivity());
    }
}
