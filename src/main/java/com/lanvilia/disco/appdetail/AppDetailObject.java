/*
 * Holds the parsed detail of one app or book as immutable fields, built by DetailLoadingTask from
 * the detail JSON and read back by the detail screen through plain getters. The constructor stores
 * the values it keeps and then derives the public isGame flag from the category identifier, so the
 * flag is fixed at construction and never recomputed. For books the loader passes null for
 * screenshots, download count, email, site and rating, so those getters return null there.
 */
package com.lanvilia.disco.appdetail;

import com.lanvilia.disco.applist.AppObject;

import java.util.List;

public class AppDetailObject {
    /**
     * categoryId receives the appCategory argument, the category identifier string, not the
     * display name.
     */
    private final String appName,categoryId, reviewText, devname, price;
    private final String[] screenShotsURLs;
    private final String downloadCount;
    private final String devEmail;
    private final String devSiteURL;
    private final String iconURL;
    private final String rating;
    private final String packageName;
    private final List<AppObject> similars;
    private final List<AppObject> creatorsList;
    private final String appUrl;

    /**
     * True when categoryId matches one of the game category identifiers listed in checkForGame.
     */
    public final boolean isGame;
    public AppDetailObject(String id,String appName,String categoryName,  String appCategory, String reviewText, String[] screenShotsURLs, String videoURL, String downloadCount, String devEmail,
                           String devSiteURL, String iconURL, String size, String rating, String version,
                           String pkgName, String devname, String price,List<AppObject> similarList,List<AppObject> creatorsList, String appUrl) {
        this.appName=appName;
        this.categoryId =appCategory;
        this.reviewText = reviewText;
        this.screenShotsURLs = screenShotsURLs;
        this.downloadCount = downloadCount;
        this.devEmail = devEmail;
        this.devSiteURL = devSiteURL;
        this.iconURL = iconURL;
        this.rating = rating;
        this.packageName = pkgName;
        this.devname=devname;
        this.price=price;
        similars =similarList;
        this.creatorsList =creatorsList;
        this.appUrl=appUrl;
        // checkForGame reads categoryId, so this line must follow that field's assignment.
        isGame=checkForGame();
    }

    public List<AppObject> getCreatorsList() {
        return creatorsList;
    }

    public List<AppObject> getSimilars(){
        return similars;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDevname() {
        return devname;
    }

    public String getPrice() {
        return price;
    }

    public String getAppName() {
        return appName;
    }

    public String getReviewText() {
        return reviewText;
    }
    public String[] getScreenShotsURLs() {
        return screenShotsURLs;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getDevEmail() {
        return devEmail;
    }

    public String getDevSiteURL() {
        return devSiteURL;
    }

    public String getIconURL() {
        return iconURL;
    }


    public String getRating() {
        return rating;
    }

    public String getAppUrl() {
        return appUrl;
    }

    @Override
    public String toString() {
        // Returns the same fixed label for every instance, so it cannot tell objects apart in
        // logs.
        return "appdetail";
    }

    /**
     * Exact, case-sensitive match against the listed identifiers: ARCADE gives true, while arcade
     * or GAME_PUZZLE gives false.
     */
    boolean checkForGame(){
        String gid=categoryId;
        return gid.equals("GAME_ADVENTURE")||gid.equals("ARCADE") || gid.equals("GAME_BOARD") || gid.equals("BRAIN")|| gid.equals("CARDS")||
                gid.equals("CASUAL")||gid.equals("GAME_EDUCATIONAL")||gid.equals("GAME_FAMILY")||gid.equals("GAME_MUSIC")||
                gid.equals("RACING")||gid.equals("GAME_ROLE_PLAYING")||gid.equals("GAME_SIMULATION")|| gid.equals("SPORTS_GAMES")||
                gid.equals("GAME_STRATEGY")|| gid.equals("GAME_TRIVIA") || gid.equals("GAME_WORD");
    }
}
