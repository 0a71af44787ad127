/*
 * Holds one app's store listing. The constructor fills it once and the getters read it back. There
 * are no setters, but the fields are package-private and not final, so code in this package can
 * still change them. LoadingStaticTask builds instances from fetched JSON. The list adapters show
 * the name, publisher, price, rating and icon, and AppRecAdapter hands a whole instance to the
 * detail screen.
 */
package com.lanvilia.disco.applist;

public class AppObject2 {

    /**
     * Always 0 for instances built by LoadingStaticTask.
     */
    int appID;
    String packageName;
    String appName;
    String publisherName;
    String category;
    String downloadCount;
    String apkSize;
    String apkVersion;
    String iconUrl;
    /**
     * A single string, not a list: whatever the JSON "screenShots" value held, kept as text.
     */
    String screenShotUrls;
    String youtubeVideoUrl;
    String lastAppUpdateTime;
    String description;
    /**
     * AppObjectStaticAdapter2 and AppRecAdapter show this as the star rating. LoadingStaticTask
     * parses it from text and accepts a comma as the decimal separator.
     */
    float totalRatings;
    int gPlusCount;
    double averageRating;
    /**
     * Kept as the raw text it arrived as; nothing here splits it into per-star numbers.
     */
    String starCounts;
    String requiredAndroid;
    String contentRating;
    String supportMail;
    String webSite;
    String topDeveloper;
    String inAppPurchases;
    /**
     * Holds display text rather than a number. LoadingStaticTask stores "FREE" or a dollar string
     * such as "$12.99", and the adapters show it unchanged.
     */
    String price;
    String similarApps;
    String developerApps;

    /**
     * The parameters are positional and many neighbouring ones are all String. Passing two of them
     * in the wrong order still compiles and only shows up as wrong text on screen, so callers must
     * keep this exact order.
     */
    public AppObject2(int appID, String packageName, String appName, String publisherName, String category,
                      String downloadCount, String apkSize, String apkVersion, String iconUrl, String screenShotUrls,
                      String youtubeVideoUrl, String lastAppUpdateTime, String description, float totalRatings,
                      int gPlusCount, double averageRating, String starCounts, String requiredAndroid,
                      String contentRating, String supportMail, String webSite, String topDeveloper,
                      String inAppPurchases, String price, String similarApps, String developerApps) {
        this.appID = appID;
        this.packageName = packageName;
        this.appName = appName;
        this.publisherName = publisherName;
        this.category = category;
        this.downloadCount = downloadCount;
        this.apkSize = apkSize;
        this.apkVersion = apkVersion;
        this.iconUrl = iconUrl;
        this.screenShotUrls = screenShotUrls;
        this.youtubeVideoUrl = youtubeVideoUrl;
        this.lastAppUpdateTime = lastAppUpdateTime;
        this.description = description;
        this.totalRatings = totalRatings;
        this.gPlusCount = gPlusCount;
        this.averageRating = averageRating;
        this.starCounts = starCounts;
        this.requiredAndroid = requiredAndroid;
        this.contentRating = contentRating;
        this.supportMail = supportMail;
        this.webSite = webSite;
        this.topDeveloper = topDeveloper;
        this.inAppPurchases = inAppPurchases;
        this.price = price;
        this.similarApps = similarApps;
        this.developerApps = developerApps;
    }

    public int getAppID() {
        return appID;
    }

    public String getPackageName() {
        return packageName;
    }


    public String getAppName() {
        return appName;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getCategory() {
        return category;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getApkSize() {
        return apkSize;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getScreenShotUrls() {
        return screenShotUrls;
    }

    public String getYoutubeVideoUrl() {
        return youtubeVideoUrl;
    }

    public String getLastAppUpdateTime() {
        return lastAppUpdateTime;
    }

    public String getDescription() {
        return description;
    }

    public float getTotalRatings() {
        return totalRatings;
    }

    /**
     * The getter name keeps the lower-case g of the field name as it stands.
     */
    public int getgPlusCount() {
        return gPlusCount;
    }

    public double getAverageRating() {
        return averageRating;
    }

    public String getStarCounts() {
        return starCounts;
    }

    public String getRequiredAndroid() {
        return requiredAndroid;
    }

    public String getContentRating() {
        return contentRating;
    }

    public String getSupportMail() {
        return supportMail;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getTopDeveloper() {
        return topDeveloper;
    }

    public String getInAppPurchases() {
        return inAppPurchases;
    }

    public String getPrice() {
        return price;
    }

    public String getSimilarApps() {
        return similarApps;
    }

    public String getDeveloperApps() {
        return developerApps;
    }
}
