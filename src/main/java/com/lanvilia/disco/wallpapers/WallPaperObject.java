/*
 * One grid entry: the thumbnail URL to show and the utitle used to fetch the detail; tags and
 * title are accepted but not kept.
 */
package com.lanvilia.disco.wallpapers;

public class WallPaperObject {
    private final String thumbnailURL;
    private final String utitle;
    
    public WallPaperObject(String thumbnailURL, String utitle, String tags, String title) {
        this.thumbnailURL = thumbnailURL;
        this.utitle = utitle;
    }
    
    public String getThumbnailURL() {
    	return thumbnailURL;
    }
    
    public String getUtitle() {
    	return utitle;
    }
}
