/*
 * Immutable detail record for a wallpaper; the constructor takes eight fields but keeps only the
 * title and the cropped image URL.
 */
package com.lanvilia.disco.wallpapers;

public class WallPaperDetailObject {
    private final String croppedURL;
    private final String title;
    
    public WallPaperDetailObject(String category, String id, String imageLink, String imagePreviewLink, String tags, String title, String utitle, String croppedURL) {
        this.title = title;
        this.croppedURL = croppedURL;
    }
    
    public String getCroppedURL() {
    	return croppedURL;
    }
    
    public String getTitle() {
    	return title;
    }
}
