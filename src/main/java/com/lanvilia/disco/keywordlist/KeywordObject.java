/*
 * Immutable holder for one keyword entry: its link, the raw keyword and a stripped form, which the
 * list shows and searches with.
 */
package com.lanvilia.disco.keywordlist;

public class KeywordObject {
    private final String href;
    private final String keyword;
    private final String stripped_keyword;
    
    public KeywordObject(String href, String keyword, String stripped_keyword) {
        this.href = href;
        this.keyword = keyword;
        this.stripped_keyword = stripped_keyword;
    }
    
    public String getHref() {
    	return href;
    }
    
    public String getKeyword() {
    	return keyword;
    }
    
    public String getStripped_keyword() {
    	return stripped_keyword;
    }
}
