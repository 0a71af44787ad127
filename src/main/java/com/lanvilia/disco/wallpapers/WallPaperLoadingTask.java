/*
 * Loads pages of wallpaper thumbnails into a WallRecAdapter, one AsyncTask per page, with each
 * task starting the next from onPostExecute. Starting at page 1, the chain covers pages 1 to 5 and
 * stops sooner when a page after the first returns fewer than 12 entries. A failed fetch is logged
 * and yields an empty list with the flag still false, so the chain moves on to the next page.
 */
package com.lanvilia.disco.wallpapers;

import android.os.AsyncTask;
import android.util.Log;

import com.lanvilia.disco.Json_Fetch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallPaperLoadingTask extends AsyncTask<Void, Void, List<WallPaperObject>> {

    private final WallRecAdapter mRAdapter;
    private int page;
    private final String category;
    private boolean mReachedLastPage;
    
    public WallPaperLoadingTask(int page, WallRecAdapter rA) {
        mRAdapter = rA;
        mReachedLastPage = false;
        this.page = page;
        // Every task built by this constructor has an empty category, so the chain always loads
        // the unfiltered list.
        category = "";
    }
    
    @Override
    protected List<WallPaperObject> doInBackground(Void... params) {
        List<WallPaperObject> list = new ArrayList<>();
        
        try {
            JSONObject jsonObject = Json_Fetch.getJsonWallPaper(page, category);
            JSONArray jsonArray = jsonObject.getJSONArray("wallpapers");

            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject item = jsonArray.getJSONObject(i);
                String wallpaper_title  = item.getString("title");
                String wallpaper_utitle = item.getString("utitle");
                String wallpaper_tags   = item.getString("tags");
                String wallpaper_image  = item.getString("image");
                list.add(new WallPaperObject(wallpaper_image, wallpaper_utitle, wallpaper_tags, wallpaper_title));
            }
            
            if(page > 1 && jsonArray.length() < 12) {
                mReachedLastPage = true;
            }
        } catch (Exception e) {
            Log.e("Err", "Error", e);
        }
        return list;
    }
    
    @Override
    protected void onPostExecute(List<WallPaperObject> wallpapers) {
        super.onPostExecute(wallpapers);
        for (WallPaperObject wp : wallpapers) {
            mRAdapter.addItem(wp);
        }
        if (!mReachedLastPage && page < 5) {
            // A new task is needed because an AsyncTask can run only once; ++page hands it the
            // next page number.
            WallPaperLoadingTask t = new WallPaperLoadingTask(++page, mRAdapter);
            t.execute();
        }
    }
}
