/*
 * Serves four apps as the "trending" first page and calls PromotionLoadingTask2's doInBackground
 * directly on the test thread. It checks that the name ending in "?" is dropped and that cent
 * prices become dollar strings, with 0 shown as "FREE".
 */
package com.lanvilia.disco.discohome;

import com.lanvilia.disco.CatalogTest;
import com.lanvilia.disco.applist.AppObject2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PromotionLoadingTask2Test extends CatalogTest {

    @Test
    public void leavesOutQuestionMarkNamesAndShowsCentsAsDollars() throws Exception {
        JSONArray apps = new JSONArray().put(app("Free One", "TOOLS", "0", "4.5")).put(app("Odd?", "TOOLS", "0", "4.5"))
                .put(app("Cheap", "TOOLS", "105", "4.5")).put(app("Dear", "TOOLS", "1999", "4.5"));
        // Lists each app by its "package" field in the served order. After "Odd?" is dropped, the
        // result is the other three in that order.
        JSONArray trending = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            trending.put(apps.getJSONObject(i).getString("package"));
        }
        serve(new JSONObject().put("apps", apps).put("firstpage", new JSONObject().put("trending", trending)));

        List<AppObject2> list = new PromotionLoadingTask2(null, "trending").doInBackground();

        assertEquals(3, list.size());
        assertEquals("Free One", list.get(0).getAppName());
        assertEquals("FREE", list.get(0).getPrice());
        assertEquals("$1.05", list.get(1).getPrice());
        // 1999 cents becomes "$19.99".
        assertEquals("$19.99", list.get(2).getPrice());
        assertEquals(4.5f, list.get(2).getTotalRatings(), 0);
    }
}
