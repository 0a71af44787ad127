/*
 * Loads one page of app listings off the UI thread, turns each JSON record into an AppObject2 and
 * hands the list to a RecyclerView-style adapter. The flags set in doInBackground are read in
 * onPostExecute, which AsyncTask runs on the main thread only after the background step finishes.
 * Unless the last page was seen, onPostExecute starts a new task for the next page, so one
 * first-page task can chain up to page 3.
 */
package com.lanvilia.disco.applist;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lanvilia.disco.Json_Fetch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadingTask2 extends AsyncTask<Void, Void, List<AppObject2>> {
    private AppRecAdapter mRAdapter;
    /**
     * Set when a page returns fewer than 12 apps, which is taken as the final page.
     */
    private boolean mReachedLastPage;
    /**
     * Set only when page 1 returns an empty array.
     */
    private boolean mZeroAppsFound;
    private String category,price_filter,query;
    public TextView resText;
    private int page;
    public LoadingTask2(String query,int page,String categ,String price_filter,AppRecAdapter adapter,TextView restext) {
        mRAdapter = adapter;
        mReachedLastPage = false;
        mZeroAppsFound = false;
        this.page = page;
        this.category=categ;
        this.price_filter=price_filter;
        this.query=query;
        resText=restext;
    }

    @Override
    protected List<AppObject2> doInBackground(Void... voids) {
        List<AppObject2> list = new ArrayList<>();

        AppObject2 App;

        try {
                JSONArray apps=Json_Fetch.getAppList(query,page,category,price_filter);

            // A null array gives zero iterations, so the list is empty and neither flag is set.
            for(int i=0;i<(apps!=null? apps.length():0);i++) {
                JSONObject p = apps.getJSONObject(i);

                int appID;
                String packageName="",appName,publisherName,category,downloadCount,apkSize,apkVersion,iconUrl,screenShotUrls;
                String youtubeVideoUrl,lastAppUpdateTime,description,starCounts,requiredAndroid,contentRating,supportMail,webSite,topDeveloper,inAppPurchases,price,similarApps,developerApps;
                float totalRatings;
                int gPlusCount;
                double averageRating;

                appID=0;
                packageName=p.getString("url");
                appName=p.getString("name");
                publisherName=p.getString("developer");
                category=p.getString("category");
                downloadCount=p.getString("downloadCount");
                apkSize=p.getString("appSize");
                apkVersion="";
                iconUrl=p.getString("iconUrl");
                screenShotUrls=p.getString("screenShots");
                youtubeVideoUrl=p.getString("youtubeUrl");
                lastAppUpdateTime=p.getString("lastUpdateDate");
                description=p.getString("description");
                if(p.getString("totalRatings").length()>1){
                    // A comma is taken as the decimal point: "4,3" becomes "4.3". A one-character
                    // value is parsed whole.
                    totalRatings=Float.valueOf(p.getString("totalRatings").replace(",","."));
                }else{ totalRatings=Float.valueOf(p.getString("totalRatings"));}
                gPlusCount=10;
                averageRating=10;
                starCounts=p.getString("starCounts");
                requiredAndroid=p.getString("minimumVersion");
                contentRating=p.getString("contentRating");
                supportMail=p.getString("supportMail");
                webSite=p.getString("developerWebsite");
                topDeveloper=p.getString("topDeveloper");
                inAppPurchases=p.getString("inAppPurchases");
                price=p.getString("price");
                similarApps="";
                developerApps=p.getString("developerApps");

                // Puts a blank line after every sentence-ending ". " so the description displays
                // as paragraphs.
                description=description.replaceAll("\\. ", ". \n\n");

                // Any price other than "0" is read as a whole number of cents: "1234" gives 12 and
                // 34, so "$12.34"; "105" gives 1 and 5, and the padding yields "$1.05".
                if(price.equals("0")){
                    price="FREE";
                }else{
                    int intprice=Integer.valueOf(price);
                    price="$"+intprice/100+"."+(intprice%100<10?"0":"")+intprice%100;
                }
                // Records whose name contains "?" are dropped, yet they still count toward
                // apps.length() in the paging checks below.
                if (!appName.contains("?")) {
                    App = new AppObject2(appID, packageName, appName, publisherName, category, downloadCount, apkSize, apkVersion, iconUrl, screenShotUrls, youtubeVideoUrl, lastAppUpdateTime, description, totalRatings, gPlusCount, averageRating, starCounts, requiredAndroid, contentRating, supportMail
                            , webSite, topDeveloper, inAppPurchases, price, similarApps, developerApps);
                    list.add(App);
                }
            }



            // Paging is judged on the raw array size, not the filtered list.
            if (page == 1) {

                if (apps!=null) {

                    if (apps.length() == 0)
                        mZeroAppsFound = true;

                    else if (apps.length() < 12)//last page
                        mReachedLastPage = true;
                }
            }
            else if (page > 1) {//next page

                if (apps!=null && apps.length() < 12)//last page
                    mReachedLastPage = true;
            }




        } catch (Exception e) {
            // A missing key or bad number ends the loop early; records parsed before it are still
            // returned, but the flags below are never set for this page.
            Log.e("Err","Error",e);
        }

        return list;
    }

    @Override
    protected void onPostExecute(List<AppObject2> apps) {
        super.onPostExecute(apps);



        for (AppObject2 p : apps) {
            mRAdapter.addItem(p);
        }

        if (mReachedLastPage)
            mRAdapter.notifyNoMoreItems();

        if (mZeroAppsFound){
            mRAdapter.notifyZeroItems();
            if (resText!=null){resText.setVisibility(View.VISIBLE);}
        }

        if (!mReachedLastPage) {
            // With page at 1 or 2 a follow-up task is started; a page-3 task stops the chain.
            if (page<3) {

                // The pre-increment also changes this task's own page field, which is not read
                // again afterward.
                LoadingTask2 t = new LoadingTask2(query,++page, category,price_filter, mRAdapter,resText);
                t.execute();
            }
        }
    }
}
