/*
 * Fetches the detail JSON for one app or book on a background thread, turns it into an
 * AppDetailObject and hands the result to AppDetailActivity on the UI thread. The constructor
 * fixes which item to load and which branch to take; doInBackground reads every field, builds the
 * two related-item lists and the screenshot array, and constructs the result only once all reads
 * have succeeded. Any exception during fetching or parsing is logged and leaves the result null,
 * and onPostExecute passes that null on to the activity unchanged.
 */
package com.lanvilia.disco.appdetail;

import android.os.AsyncTask;
import android.util.Log;

import com.lanvilia.disco.Json_Fetch;
import com.lanvilia.disco.applist.AppObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class DetailLoadingTask extends AsyncTask<Void, Void, AppDetailObject> {

	/**
	 * Identifier of the item to load, passed to the fetch call in either branch.
	 */
	private final String utitle;
    private boolean isBook;
    private final AppDetailActivity activity;

	public DetailLoadingTask(AppDetailActivity parent,String utitle,boolean isBook) {
		this.utitle=utitle;
        activity=parent;
        this.isBook=isBook;
	}

	@Override
	protected AppDetailObject doInBackground(Void... arg0) {

        String id,appName,categoryName, appCategory, reviewText, videoURL, downloadCount, devEmail,
            devSiteURL, iconURL, size, rating, version, pkgName,
            devname,price,appUrl;

        JSONObject responseJson;

        List<AppObject> similars=null,fromcreators;

        AppDetailObject appDetailObject = null;



        // Apps and books come from different calls with different keys, so each branch reads its
        // own field set; a JSONException from any missing key jumps to that branch's catch and the
        // whole object is dropped.
        if(!isBook) {

            try {

                responseJson = Json_Fetch.getJsonDetail(utitle);

                id = responseJson.getString("id");
                appName = responseJson.getString("title");
                categoryName = responseJson.getString("category_title");
                appCategory = responseJson.getString("category_gid");
                rating = responseJson.getString("rating");
                version = responseJson.getString("version");
                pkgName = responseJson.getString("packagename");
                videoURL = responseJson.getString("video");
                downloadCount = responseJson.getString("downloads");
                devEmail = responseJson.getString("email");
                devSiteURL = responseJson.getString("website");
                devname = responseJson.getString("devname");
                price = responseJson.getString("price_text");
                size = responseJson.getString("size");
                iconURL = responseJson.getString("icon");
                JSONObject urlObj = responseJson.getJSONObject("breadcrumbs");
                JSONObject urlObj2 = urlObj.getJSONObject("app");
                appUrl = urlObj2.getString("href");

                // Turns the relative breadcrumb href into an absolute page URL by prefixing the
                // site root.
                appUrl = "http://en.discoroid.com/".concat(appUrl);

             JSONObject largeObj= responseJson.getJSONObject("large");
                reviewText = largeObj.getString("review");
                JSONArray screenShotArray = largeObj.getJSONArray("screenshot");
            JSONArray similarApps = responseJson.getJSONArray("similar");
            similars= new ArrayList<>();
                JSONArray fromCreators=responseJson.getJSONArray("fromcreator");
                fromcreators=new ArrayList<>();
                // Items by the same developer get score 0.0 and an empty price; only the similar
                // list below carries a rating and price text.
                for (int i = 0; i < fromCreators.length(); i++) {

                    JSONObject similarItem = fromCreators.getJSONObject(i);
                    String appname = similarItem.getString("title");
                    String appdescription = similarItem.getString("review");

                    String appIconUrl = similarItem.getString("sprite");
                    // This local shadows the field of the same name: inside the loop it is the
                    // related item's identifier, not the one being loaded.
                    String utitle=similarItem.getString("utitle");

                    // swap the last path segment of the sprite URL for "rawicon.png"
                    String[] URLparts=appIconUrl.split("/");
                    URLparts[URLparts.length-1]="";
                    StringBuilder builder=new StringBuilder();
                    for(String s:URLparts){
                        if (builder.length()>0){
                            builder.append("/");
                        }
                        builder.append(s);
                    }
                    builder.append("rawicon.png");

                    appIconUrl=builder.toString();

                    AppObject obj = new AppObject(utitle, appname, appdescription, 0.0, 10, true, appIconUrl, 10,"");

                    fromcreators.add(obj);
                }


                for (int i = 0; i < similarApps.length(); i++) {

                    JSONObject similarItem = similarApps.getJSONObject(i);
                    String appname = similarItem.getString("title");
                    String appdescription = similarItem.getString("review");

                    double score = similarItem.getDouble("rating");
                    String appIconUrl = similarItem.getString("sprite");
                    String pricestring = similarItem.getString("price_text");
                    String utitle=similarItem.getString("utitle");

                    // Same icon rewrite as for the creator list above.
                    String[] URLparts=appIconUrl.split("/");
                    URLparts[URLparts.length-1]="";
                    StringBuilder builder=new StringBuilder();
                    for(String s:URLparts){
                        if (builder.length()>0){
                            builder.append("/");
                        }
                        builder.append(s);
                    }
                    builder.append("rawicon.png");

                    appIconUrl=builder.toString();

                    AppObject obj = new AppObject(utitle, appname, appdescription, score, 10, true, appIconUrl, 10,pricestring);

                    similars.add(obj);
                }


            // Screenshot order follows the JSON array; each entry keeps only its url field.
            String[] screenShots = new String[screenShotArray.length()];

            for (int i = 0; i < screenShots.length; i++) {

                JSONObject screenShotItem = screenShotArray.getJSONObject(i);
                screenShots[i] = screenShotItem.getString("url");

            }


            // Built only after every read above has succeeded, so a failure never yields a partly
            // filled object.
            appDetailObject = new AppDetailObject(id,appName,categoryName, appCategory, reviewText, screenShots, videoURL,
                    downloadCount, devEmail, devSiteURL, iconURL, size, rating, version, pkgName, devname,price,similars,fromcreators,appUrl);



        } catch (Exception e) {
            // Swallows the failure; doInBackground then returns null.
            Log.e("Err", "Error", e);
        }
        }else{
            try {
                String title,coverUrl;
                responseJson = Json_Fetch.getJsonBookDetail(utitle);
                id = responseJson.getString("id");
                categoryName= responseJson.getString("parentcategory");
                appCategory= responseJson.getString("category");
                title=responseJson.getString("title");
                devname = responseJson.getString("author_name");
                coverUrl = responseJson.getString("cover");
                price = responseJson.getString("shortprice");
                // For books the downloadlink object supplies both the href and the direct value,
                // which is stored as the package name.
                JSONObject urlObj=responseJson.getJSONObject("downloadlink");
                String updatedurl;
                appUrl = urlObj.getString("href");
                pkgName = urlObj.getString("direct");
                reviewText = responseJson.getString("review");
                // The page URL is rebuilt from the last path segment of the download href: an href
                // ending in /x/abc yields the book prefix followed by abc. A trailing slash makes
                // no difference, because split drops trailing empty strings.
                String [] utArray=appUrl.split("/");
                updatedurl="http://en.discoroid.com/android/book/";
                updatedurl=updatedurl.concat(utArray[utArray.length-1]);

               JSONArray similarApps = responseJson.getJSONArray("similar");
                similars= new ArrayList<>();
                JSONArray fromCreators=responseJson.getJSONArray("fromauthor");
                fromcreators=new ArrayList<>();
                for (int i = 0; i < fromCreators.length(); i++) {

                    JSONObject similarItem = fromCreators.getJSONObject(i);
                    String appname = similarItem.getString("title");
                    // Book reviews are trimmed, unlike in the app branch; identifiers come from
                    // gid and icons from the cover image, used as is without the icon rewrite.
                    String appdescription = similarItem.getString("review").trim();
                    String appIconUrl = similarItem.getString("cover");
                    String utitle=similarItem.getString("gid");

                    AppObject obj = new AppObject(utitle, appname, appdescription, 0.0, 10, true, appIconUrl, 10,"");

                    fromcreators.add(obj);
                }


                for (int i = 0; i < similarApps.length(); i++) {

                    JSONObject similarItem = similarApps.getJSONObject(i);
                    String appname = similarItem.getString("title");
                    String appdescription = similarItem.getString("review").trim();

                    String appIconUrl = similarItem.getString("cover");
                    String utitle=similarItem.getString("gid");


                    AppObject obj = new AppObject(utitle, appname, appdescription, 0.0, 10, true, appIconUrl, 10,"");

                    similars.add(obj);
                }

                // Fields that books lack are passed as null, and the rebuilt page URL replaces the
                // raw download href.
                appDetailObject = new AppDetailObject(id,title,categoryName,appCategory,reviewText,null,null,null,null,null,coverUrl,null,null,null,pkgName,devname,price,similars,fromcreators,updatedurl);
            }catch (Exception e){
                Log.e("Err","Error",e);
            }
        }

        return appDetailObject;
	}
	@Override
	protected void onPostExecute(AppDetailObject param) {
        // Runs on the UI thread after doInBackground and forwards its result, which is null after
        // any failure, so the activity receives null in that case.
        activity.setAppDetailObject(param);
	}

}
