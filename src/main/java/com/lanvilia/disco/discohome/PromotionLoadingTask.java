/*
 * Fetches promotion entries on a background thread through Json_Fetch.getJsonPromotions and builds
 * one AppPromotionObject per JSON element. It reads the fields title, utitle, text, id, background
 * and image from each element. Any exception is logged, and the entries parsed up to that point
 * are returned.
 */
package com.lanvilia.disco.discohome;

import android.os.AsyncTask;
import android.util.Log;

import com.lanvilia.disco.HomeFragment;
import com.lanvilia.disco.Json_Fetch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionLoadingTask extends AsyncTask<Void, Void, List<AppPromotionObject>> {

    private final HomeFragment hF;

    public PromotionLoadingTask(HomeFragment homeFragment) {
        hF = homeFragment;
    }

    @Override
    protected List<AppPromotionObject> doInBackground(Void...voids) {

        List<AppPromotionObject> appPromoList = new ArrayList<>();
        JSONArray response;

        try {
            // Runs off the UI thread inside doInBackground, so a blocking fetch here does not
            // stall the screen.
            response = Json_Fetch.getJsonPromotions();

            for (int i = 0; i < response.length(); i++) {
                JSONObject o = response.getJSONObject(i);

                String title = o.getString("title");
                String utitle = o.getString("utitle");
                String textString = o.getString("text");
                String id = o.getString("id");
                String backgroundURL = o.getString("background");
                String iconURL = o.getString("image");

                // id and iconURL are passed to the constructor, but it keeps only the other four
                // values.
                appPromoList.add(
                        new AppPromotionObject(title, utitle, textString,
                                id, backgroundURL,iconURL)
                );
            }

        } catch (Exception e) {
            // A failure on element k leaves elements 0 to k-1 in the list.
            Log.e("Err", "Error", e);
        }
        // Never null; the list is empty when the fetch itself fails.
        return appPromoList;
    }

    @Override
    protected void onPostExecute(List<AppPromotionObject> appPromos) {
        super.onPostExecute(appPromos);
    }
}
