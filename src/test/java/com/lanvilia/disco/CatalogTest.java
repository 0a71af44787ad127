package com.lanvilia.disco;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import catalog.CatalogServer;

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
