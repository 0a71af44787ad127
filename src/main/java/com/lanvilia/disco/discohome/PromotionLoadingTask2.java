/*
 * Fetches the first-page app list for the given source through Json_Fetch.getFirstPageApps,
 * converts each JSON element into an AppObject2, and formats the description and price.
 * onPostExecute, on the UI thread, splits the result in half: the first half goes to the
 * fragment's home page and the rest to its editor list.
 */
package com.lanvilia.disco.discohome;

import android.os.AsyncTask;
import android.text.Html;

import com.lanvilia.disco.HomeFragment;
import com.lanvilia.disco.Json_Fetch;
import com.lanvilia.disco.applist.AppObject2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionLoadingTask2 extends AsyncTask<Void, Void, List<AppObject2>> {
    private final HomeFragment hF;
    /**
     * Passed unchanged to Json_Fetch.getFirstPageApps to choose which list is fetched.
     */
    String which;

    public PromotionLoadingTask2(HomeFragment homeFragment,String which) {
        hF = homeFragment;
        this.which = which;
    }

    @Override
    protected List<AppObject2> doInBackground(Void... voids) {
        List<AppObject2> list = new ArrayList<>();
        JSONArray response;
        try {
            response = Json_Fetch.getFirstPageApps(which);

            for (int i = 0; i < response.length(); i++) {
                JSONObject p = response.getJSONObject(i);



                // appID, apkVersion, gPlusCount, averageRating and similarApps are fixed values,
                // not read from the JSON.
                int    appID = 0;
                String packageName = p.getString("url");
                String appName = p.getString("name");
                String publisherName = p.getString("developer");
                String category = p.getString("category");
                String downloadCount = p.getString("downloadCount");
                String apkSize = p.getString("appSize");
                String apkVersion = "";
                String iconUrl = p.getString("iconUrl");
                String screenShotUrls = p.getString("screenShots");
                String youtubeVideoUrl = p.getString("youtubeUrl");
                String lastAppUpdateTime = p.getString("lastUpdateDate");

                // Html.fromHtml turns the HTML description into plain text with the tags removed.
                String description = Html.fromHtml(p.getString("description")).toString();
                // A non-numeric totalRatings throws NumberFormatException, which the empty catch
                // absorbs, ending parsing at this element.
                float totalRatings = Float.valueOf(p.getString("totalRatings"));
                int gPlusCount = 10;
                double averageRating = 10;
                String starCounts = p.getString("starCounts");
                String requiredAndroid = p.getString("minimumVersion");
                String contentRating = p.getString("contentRating");
                String supportMail = p.getString("supportMail");
                String webSite = p.getString("developerWebsite");
                String topDeveloper = p.getString("topDeveloper");
                String inAppPurchases = p.getString("inAppPurchases");
                String price = p.getString("price");
                String similarApps = "";
                String developerApps = p.getString("developerApps");

                // Each ". " becomes a sentence break followed by a blank line, splitting the
                // description into paragraphs.
                description = description.replaceAll("\\. ",". \n\n");
                if (price.equals("0")) {
                    price = "FREE";
                } else {
                    // price is given in cents
                    int intprice = Integer.valueOf(price);
                    // Dollars come from integer division and cents from the remainder, zero-padded
                    // below 10: 199 gives "$1.99", 505 gives "$5.05" and 1200 gives "$12.00".
                    price = "$" + (intprice / 100) + "." + (intprice % 100 < 10 ? "0" : "") + (intprice % 100);
                }
                // Apps whose name contains "?" are skipped.
                if (!appName.contains("?")) {
                    list.add(
                            new AppObject2(appID, packageName, appName, publisherName, category,
                                    downloadCount, apkSize, apkVersion, iconUrl, screenShotUrls,
                                    youtubeVideoUrl, lastAppUpdateTime, description, totalRatings, gPlusCount,
                                    averageRating, starCounts, requiredAndroid, contentRating,
                                    supportMail, webSite, topDeveloper, inAppPurchases, price,
                                    similarApps, developerApps)
                    );
                }
            }
        } catch (Exception e) {
        }
        // Any exception ends the loop, so the list holds only the apps parsed before the failure.
        return list;
    }

    @Override
    protected void onPostExecute(List<AppObject2> list) {
        super.onPostExecute(list);
        if (list != null) {
            // Both halves are subList views of the same list; for size 5, the home page gets
            // indexes 0–1 and the editor list gets 2–4, so an odd element goes to the editor list.
            hF.setHomePage(list.subList(0, (list.size() / 2)));
            hF.setEditorList(list.subList((list.size() / 2), list.size()));
        }
    }
}
