/*
 * Loads editor-picked apps on a background thread: it fetches a JSON array through
 * Json_Fetch.getJsonEditors and turns each element into an AppObject. Each element must carry
 * utitle, title, review, rate, image and text fields. Any exception stops parsing and returns
 * whatever was collected so far.
 */
package com.lanvilia.disco.discohome;

import android.os.AsyncTask;

import com.lanvilia.disco.HomeFragment;
import com.lanvilia.disco.Json_Fetch;
import com.lanvilia.disco.applist.AppObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditorLoadingTask extends AsyncTask<Void, Void, List<AppObject>> {
    private final HomeFragment hF;

    public EditorLoadingTask(HomeFragment homeFragment) {
        hF = homeFragment;
    }

    @Override
    protected List<AppObject> doInBackground(Void... params) {

        List<AppObject> editorPromoList = new ArrayList<>();
        JSONArray response;

        try {
            // The network or file fetch runs here in doInBackground, off the UI thread.
            response = Json_Fetch.getJsonEditors();
            for (int k = 0; k < response.length(); k++) {
                JSONObject o = response.getJSONObject(k);
                String utitle = o.getString("utitle");
                String title = o.getString("title");
                String shortDescription = o.getString("review");
                double score = o.getDouble("rate");
                String appicon = o.getString("image");
                String price = o.getString("text");
                // The JSON field text is passed in the price position, and the remaining arguments
                // are the fixed values 0, false and 1.
                editorPromoList.add(new AppObject(utitle, title, shortDescription,
                        score, 0, false, appicon, 1,price));
            }
        } catch (Exception e) {
            // A missing field or bad value ends the loop, so the list may be partial or empty,
            // never null.
            e.printStackTrace();
        }

        return editorPromoList;
    }

    @Override
    protected void onPostExecute(List<AppObject> appPromos) {
        super.onPostExecute(appPromos);
    }
}
