/*
 * Plain holder for one promotion card's title, utitle, text and background image URL.
 */
package com.lanvilia.disco.discohome;

public class AppPromotionObject {

    private final String title;
    private final String utitle;
    private final String textString;
    private final String backgroundURL;

    /**
     * The id and iconURL arguments are not stored.
     */
    public AppPromotionObject(String title, String utitle, String textString, String id, String backgroundURL, String iconURL) {

        this.title = title;
        this.utitle = utitle;
        this.textString = textString;
        this.backgroundURL = backgroundURL;
    }


    public String getTitle() { return title; }

    public String getUtitle() { return utitle; }

    public String getTextString() { return textString; }

    public String getBackgroundURL() { return backgroundURL; }

}
