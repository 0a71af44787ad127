/*
 * Loads the detail record for one wallpaper, sized to the given width and height, in the
 * background and hands it to WallpaperFullScreenActivity on the main thread. Each of the eight
 * keys must be present in the response. If the fetch returns nothing or a key is missing, the
 * exception is logged and the activity receives null, so setWallPaperDetailObject has to handle
 * that.
 */
package com.lanvilia.disco.wallpapers;

import android.os.AsyncTask;
import android.util.Log;

import com.lanvilia.disco.Json_Fetch;

import org.json.JSONObject;

class WallDetailLoadingTask extends AsyncTask<Void, Void, WallPaperDetailObject> {
	private final String utitle;
	private final WallpaperFullScreenActivity wA;
    private final String width;
    private final String height;
    
	public WallDetailLoadingTask(WallpaperFullScreenActivity activity, String ut, String width, String height) {
		this.utitle = ut;
		this.wA = activity;
        this.width = width;
        this.height = height;
	}
	
	@Override
	protected WallPaperDetailObject doInBackground(Void... params) {
        WallPaperDetailObject wO = null;
        try {

            JSONObject jsonObject = Json_Fetch.getJsonWallDetail(utitle, width, height);
			String wallpaper_category = jsonObject.getString("category");
			String wallpaper_id = jsonObject.getString("id");
			String wallpaper_link = jsonObject.getString("link");
			String wallpaper_preview = jsonObject.getString("preview");
			String wallpaper_tags = jsonObject.getString("tags");
			String wallpaper_title = jsonObject.getString("title");
			String wallpaper_utitle = jsonObject.getString("utitle");
            String wallpaper_cropped_url = jsonObject.getString("cropped_url");
            
            // WallPaperDetailObject keeps only the title and cropped_url values, but all eight
            // keys are read, so a missing one still fails the whole record.
            wO = new WallPaperDetailObject(wallpaper_category,
                    wallpaper_id,
                    wallpaper_link,
                    wallpaper_preview,
                    wallpaper_tags,
                    wallpaper_title,
                    wallpaper_utitle,
                    wallpaper_cropped_url);
		} catch (Exception e) {
	        Log.e("Err", "Error", e);
		}
		return wO;
	}

	@Override
	protected void onPostExecute(WallPaperDetailObject wO) {
		wA.setWallPaperDetailObject(wO);
	}
}
