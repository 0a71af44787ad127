/*
 * Looks up each given package name in the background, turns the first JSON record returned for it
 * into an AppObject2, and hands the list to AppDetailActivity2.setDeveloperList on the UI thread.
 * Packages are fetched one after another. A package is left out if its fetch throws IOException or
 * its record lacks a required field, and the loop moves on. The list can therefore be shorter than
 * packageNames, or empty. Several fields get fixed values rather than JSON, and the price and
 * description are reformatted for display.
 */
package com.lanvilia.disco.applist;

import android.os.AsyncTask;
import android.text.Html;

import com.lanvilia.disco.Json_Fetch;
import com.lanvilia.disco.appdetail.AppDetailActivity2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingStaticTask extends AsyncTask<Void, Void, List<AppObject2>> {

    private String[] packageNames;
    private int extra;
    private AppDetailActivity2 detailActivity;


    public LoadingStaticTask(String[] packageNames, int extra, AppDetailActivity2 detailActivity) {

        this.packageNames = packageNames;
        this.extra = extra;
        this.detailActivity = detailActivity;

    }


    @Override
    protected List<AppObject2> doInBackground(Void... params) {

        List<AppObject2> apps = new ArrayList<>();


        JSONArray arr = null;


            // A null array yields an empty list rather than an error.
            if (packageNames != null) {

                for (int i = 0; i < packageNames.length; i++) {

                    try {
                        try {
                            arr = Json_Fetch.getApp(packageNames[i]);

                        } catch (IOException e) {
                            // A network failure skips only this package.
                            continue;
                        }
                        // Only the first record is used. An empty array throws JSONException,
                        // which the catch below handles by skipping the package.
                        JSONObject obj = arr.getJSONObject(0);


                        if (obj != null) {

                            int appID = 0;
                            String packageName = obj.getString("url");
                            String appName = obj.getString("name");
                            String publisherName = obj.getString("developer");
                            String category = obj.getString("category");
                            String downloadCount = obj.getString("downloadCount");
                            String apkSize = obj.getString("appSize");
                            String apkVersion = "";
                            String iconUrl = obj.getString("iconUrl");
                            String screenShotUrls = obj.getString("screenShots");
                            String youtubeVideoUrl = obj.getString("youtubeUrl");
                            String lastAppUpdateTime = obj.getString("lastUpdateDate");
                            // Html.fromHtml turns the HTML description into plain text, dropping
                            // tags and decoding entities.
                            String description = Html.fromHtml(obj.getString("description")).toString();

                            float totalRatings;

                            // A comma is turned into a point: "4,3" becomes "4.3". A one-character
                            // value such as "5" is parsed as is.
                            if (obj.getString("totalRatings").length() > 1) {
                                totalRatings = Float.valueOf(obj.getString("totalRatings").replace(",", "."));
                            } else {
                                totalRatings = Float.valueOf(obj.getString("totalRatings"));
                            }

                            int gPlusCount = 10;
                            double averageRating = 10;
                            String starCounts = obj.getString("starCounts");
                            String requiredAndroid = obj.getString("minimumVersion");
                            String contentRating = obj.getString("contentRating");
                            String supportMail = obj.getString("supportMail");
                            String webSite = obj.getString("developerWebsite");
                            String topDeveloper = obj.getString("topDeveloper");
                            String inAppPurchases = obj.getString("inAppPurchases");
                            String price = obj.getString("price");
                            String similarApps = "";
                            String developerApps = obj.getString("developerApps");
                            // Adds a blank line after each sentence end that is followed by a
                            // space: "Fast. Free." becomes "Fast. \n\nFree."
                            description = description.replaceAll("\\. ", ". \n\n");

                            // Price comes in cents
                            if (price.equals("0")) {
                                price = "FREE";
                            } else {
                                int intprice = Integer.valueOf(price);
                                // Splits the cents into dollars and a two-digit remainder. "1299"
                                // gives "$12.99", "305" gives "$3.05" through the zero pad, and
                                // "250" gives "$2.50".
                                price = "$" + intprice / 100 + "." + (intprice % 100 < 10 ? "0" : "") + intprice % 100;
                            }

                            apps.add(new AppObject2(appID, packageName, appName, publisherName, category,
                                    downloadCount, apkSize, apkVersion, iconUrl, screenShotUrls,
                                    youtubeVideoUrl, lastAppUpdateTime, description, totalRatings,
                                    gPlusCount, averageRating, starCounts, requiredAndroid,
                                    contentRating, supportMail, webSite, topDeveloper,
                                    inAppPurchases, price, similarApps, developerApps));

                        }

                    } catch (JSONException e) {
                        // Any missing key in the record lands here, and only that package is
                        // dropped; the loop continues with the next one.
                        e.printStackTrace();
                    }

                }

            }


        return apps;
    }

    @Override
    protected void onPostExecute(List<AppObject2> appObjectList) {
        super.onPostExecute(appObjectList);

        // Runs on the UI thread, so the activity may update views directly. An empty list is still
        // delivered.
        detailActivity.setDeveloperList(appObjectList);

    }

}
