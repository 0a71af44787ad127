/*
 * Fetches one page of keywords for a category off the main thread. It keeps only entries whose
 * stripped text is plain ASCII letters, digits and spaces, and appends them to a KeyRecAdapter on
 * the main thread. A short page after the first is taken as the end of the list and reported
 * through notifyNoMoreItems.
 */
package com.lanvilia.disco.keywordlist;

import android.os.AsyncTask;

import com.lanvilia.disco.Json_Fetch;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Keyword_LoadingTask extends AsyncTask<Void, Void, List<KeywordObject>> {

    private KeyRecAdapter mAdapter;
    private int page;
    private String categoryID;
    private boolean mReachedLastPage;
    
    public Keyword_LoadingTask(KeyRecAdapter adapter, int page, String title, String categoryID) {
        mAdapter = adapter;
        this.page = page;
        this.categoryID = categoryID;
        mReachedLastPage = false;
    }
    
    @Override
    protected List<KeywordObject> doInBackground(Void... params) {
        List<KeywordObject> list = new ArrayList<KeywordObject>();
        
        JSONArray jsonArray = null;
		try {
            // Category "BRAIN" is requested from the server as "PUZZLE"; every other ID passes
            // through unchanged.
            if (categoryID.equals("BRAIN")) {
            	categoryID = "PUZZLE";
            }
            
			JSONObject json = com.lanvilia.disco.Json_Fetch.getJsonKeywords(page, categoryID);
			if(json != null) {
				jsonArray = json.getJSONArray("keywords");
			}
		
            for(int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
				String keyword_href = jsonObject.getString("href");
				String keyword_keyword = jsonObject.getString("keyword");
				String keyword_stripped_keyword = jsonObject.getString("stripped");
                // Any other character drops the entry: "word game" is kept, while "c++" or "café"
                // is not.
                Pattern p = Pattern.compile("[^a-zA-Z0-9 ]");
                boolean hasSpecialChar = p.matcher(keyword_stripped_keyword).find();
                if (!hasSpecialChar) {
                    KeywordObject keyword = new KeywordObject(keyword_href, keyword_keyword, keyword_stripped_keyword);
                    list.add(keyword);
                }
            }
            // This counts raw entries before filtering, so a page of 100 with some entries dropped
            // still allows more pages; page 1 is never treated as the last.
            if(page > 1 && jsonArray != null && jsonArray.length() < 100){
            	mReachedLastPage = true;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return list;
    }
    
    @Override
    protected void onPostExecute(List<KeywordObject> keys) {
        super.onPostExecute(keys);
        for(KeywordObject p : keys) {
            mAdapter.addItem(p);
        }
        if(mReachedLastPage) {
            mAdapter.notifyNoMoreItems();
        }
    }
}
