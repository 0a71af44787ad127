/*
 * Fetches one page of app or book search results in the background and parses each entry into an
 * AppObject. It also sets flags for an empty first page or a short page. onPostExecute hides the
 * adapter's progress bar and shows resText when the first page was empty. It then starts a new
 * task for the next page, unless the last page was reached or page 3 is done.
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

public class LoadingTask extends AsyncTask<Void, Void, List<AppObject>> {
    private AppRecAdapter mRAdapter;
    /**
     * Set when a page returns fewer than 12 entries, which is taken to mean no further page
     * exists.
     */
    private boolean mReachedLastPage;
    private boolean mZeroAppsFound;
    private int page;
    private String category, categoryName;
    private String price_filter;
    private String query;
    /**
     * Selects the book endpoint and the book JSON shape instead of the app ones.
     */
    public boolean isBook =false;
    public TextView resText;

    public LoadingTask(String query, int page, String category, String categoryName,
                       String price_filter, AppRecAdapter adapter, boolean isBook, TextView resText) {

        this.mRAdapter = adapter;
        this.mReachedLastPage = false;
        this.mZeroAppsFound= false;
        this.page = page;
        this.category = category;
        this.categoryName = categoryName;
        this.price_filter = price_filter;
        this.query=query;
        this.resText=resText;

        this.isBook=isBook;
    }

    @Override
    protected List<AppObject> doInBackground(Void... params) {

        final List<AppObject> newObject = new ArrayList<>();

        try {

            JSONArray apps = null;

            if (!isBook) {
                // Apps are filtered by category, while books use categoryName.
                JSONObject jsonData = Json_Fetch.getJson(query, page, category, price_filter);

                if (jsonData != null) {
                    apps= jsonData.getJSONArray("apps");
                }
            }else{
                JSONObject jsonData = Json_Fetch.getJsonBooks(page, categoryName, price_filter);

                if (jsonData != null) {
                    apps= jsonData.getJSONArray("books");
                }
            }


            // A null array, from a null response, means zero iterations.
            for (int i = 0; i < (apps != null ? apps.length() : 0); i++) {

                if (!isBook) {
                    JSONObject obj = apps.getJSONObject(i);
                    String appName = obj.getString("title");
                    String shortDesc = obj.getString("review");
                    double score = obj.getDouble("rating");
                    String imageURL = obj.getString("image");
                    String pT = obj.getString("price_text");
                    String utitle = obj.getString("utitle");

                    newObject.add(new AppObject(utitle, appName, shortDesc, score, 1, true, imageURL, 10, pT));
                }else{
                    JSONObject obj = apps.getJSONObject(i);
                    String appName = obj.getString("title");
                    String shortDesc = obj.getString("review");
                    // A book's rating is a nested object whose "rate" string is parsed. A
                    // non-numeric value throws and ends parsing for the whole page.
                    JSONObject rating= obj.getJSONObject("rating");
                    String rate=rating.getString("rate");
                    double score = Double.parseDouble(rate);
                    String imageURL = obj.getString("cover");
                    String pT = obj.getString("price");
                    // The text "null" is shown as "Free". On Android, getString also returns
                    // "null" for a JSON null value.
                    if (pT.equals("null")){
                        pT="Free";
                    }
                    String utitle = obj.getString("gid");

                    newObject.add(new AppObject(utitle, appName, shortDesc, score,1, true, imageURL, 10, pT));
                }

            }

            // On page 1, 0 entries sets mZeroAppsFound, 7 entries sets mReachedLastPage, and 12
            // sets neither. A null array sets neither flag.
            if (page == 1) {
                if (apps != null) {
                    if (apps.length() == 0) {
                        mZeroAppsFound = true;
                    } else if (apps.length() < 12) {
                        mReachedLastPage = true;
                    }
                }

            } else if (page > 1) {
                if (apps != null && apps.length() < 12) {
                    mReachedLastPage = true;
                }
            }

        } catch (Exception e) {
            // Any failure is only logged. Entries parsed before it are still returned, and the
            // flags stay unset if the failure came before the page checks.
            Log.e("Err", "Error", e);
        }
        return newObject;
    }

    @Override
    protected void onPostExecute(List<AppObject> newItems) {
        super.onPostExecute(newItems);

        for (AppObject item: newItems) {
        }

        if (mReachedLastPage) {
            // No more items in server
        }

        // A zero-result first page does not set mReachedLastPage, so the chain below still
        // requests page 2.
        if (mZeroAppsFound) {
            // No items found
            mRAdapter.notifyZeroItems();
            if(resText!=null){
                resText.setVisibility(View.VISIBLE);
            }

        }

        // continue to fetch more items
        if (!mReachedLastPage && page < 3) {

            // Pre-increment hands the next page to the new task. Starting from page 1, the chain
            // covers at most pages 1, 2 and 3, each started from its predecessor's onPostExecute,
            // so pages load in order.
            LoadingTask f = new LoadingTask(query, ++page, category, categoryName, price_filter, mRAdapter, isBook, resText);
            f.execute();

        }
    }
}
