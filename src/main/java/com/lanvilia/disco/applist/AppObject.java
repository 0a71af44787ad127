/*
 * One entry in an app or book list, holding the identifier, name, short description, score, icon
 * URL and price that the list and detail screens read back through getters.
 */
package com.lanvilia.disco.applist;

public class AppObject {
    private final String utitle;
    private final String appName;
    private final String shortDescription;
    private final double score;
    private final String appIcon;
    private final String price;

    public AppObject(String utitle, String appName, String shortDescription, double score, int userCount, boolean free, String iconUrl, int type, String price) {
        this.utitle=utitle;
       this.appName=appName;
        this.shortDescription=shortDescription;
        this.score=score;
        this.appIcon=iconUrl;
        this.price=price;
    }

    public String getUtitle() {
        return utitle;
    }

    public String getPrice() {
        return price;
    }

    public String getAppName() {
        return appName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public double getScore() {
        return score;
    }

    public String getAppIcon() {
        return appIcon;
    }

    @Override
    public String toString() {
        // Same fixed string for every entry, regardless of its data.
        return "app";
    }
}
