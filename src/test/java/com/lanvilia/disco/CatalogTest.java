package com.lanvilia.disco;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import catalog.CatalogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the catalog stand-in, started on 127.0.0.1 with its own data unless a
 * test serves other data.
 */
public abstract class CatalogTest {

    protected CatalogServer catalog;

    @Before
    public void startCatalog() throws Exception {
        serve(null);
    }

    @After
    public void stopCatalog() {
        catalog.stop();
        System.clearProperty("disco.server");
    }

    /** Serves the given data, or catalog.json when null. */
    protected void serve(JSONObject data) throws Exception {
        if (catalog != null) {
            catalog.stop();
        }
        catalog = data == null ? CatalogServer.start() : new CatalogServer(data);
        System.setProperty("disco.server", catalog.address());
    }

    /** An app of the category, with its price in cents and its rating. */
    protected static JSONObject app(String name, String category, String price, String rating) throws JSONException {
        JSONObject app = new JSONObject();
        for (String field : new String[]{"youtubeUrl", "lastUpdateDate", "starCounts", "minimumVersion", "contentRating",
                "supportMail", "developerWebsite", "topDeveloper", "inAppPurchases", "developerApps", "appSize", "downloadCount"}) {
            app.put(field, "");
        }
        return app.put("package", "test." + name.replace(' ', '_')).put("url", "market://details?id=test." + name)
                .put("name", name).put("developer", "Tester").put("category", category).put("price", price)
                .put("totalRatings", rating).put("iconUrl", "{base}/img/888888/8x8.png")
                .put("screenShots", "{base}/img/888888/8x8.png").put("description", name + ". Made for tests.");
    }

    /** A data set of count free apps of the category. */
    protected static JSONObject apps(int count, String category) throws JSONException {
        JSONArray apps = new JSONArray();
        for (int i = 0; i < count; i++) {
            apps.put(app("App " + i, category, "0", "4.0"));
        }
        return new JSONObject().put("apps", apps);
    }

    /** Flings the view up (dy < 0) or down by dy pixels in 30 ms, as a finger does. */
    protected static void fling(View view, int dy) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + 5 * i, action, 4, view.getHeight() / 2f + dy * (i - 3) / 6f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Two upward flings on the scrolling view, the second while the bars still slide, move the
     * toolbar up by its height and the views below it up 48dp, once; a downward fling brings all back.
     */
    protected static void assertQuickFlingsMoveTheBarsOnce(View scrolling, View toolbar, View... below) {
        float[] shown = new float[below.length];
        for (int i = 0; i < below.length; i++) {
            shown[i] = below[i].getTranslationY();
        }
        int shift = (int) (48 * toolbar.getResources().getDisplayMetrics().density + 0.5f);
        // Frames follow the clock, so the second fling comes while the bars slide.
        ShadowChoreographer.setPaused(true);
        fling(scrolling, -300);
        runFrames(60);
        fling(scrolling, -300);
        runFrames(500);
        assertEquals(View.INVISIBLE, toolbar.getVisibility());
        assertEquals(-toolbar.getHeight(), toolbar.getTranslationY(), 0);
        for (int i = 0; i < below.length; i++) {
            assertEquals(shown[i] - shift, below[i].getTranslationY(), 0);
        }

        fling(scrolling, 300);
        runFrames(500);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(0, toolbar.getTranslationY(), 0);
        for (int i = 0; i < below.length; i++) {
            assertEquals(shown[i], below[i].getTranslationY(), 0);
        }
    }

    /** Runs the main looper frame by frame for the given time. */
    private static void runFrames(int millis) {
        for (int i = 0; i < millis; i += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
