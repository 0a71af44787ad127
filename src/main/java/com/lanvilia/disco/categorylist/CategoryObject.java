/*
 * Plain holder for one category row, keeping a display name, an identifier and a drawable resource
 * ID; the identifier comes from the category_key argument.
 */
package com.lanvilia.disco.categorylist;

public class CategoryObject {

    private final String categoryName;
    private final String categoryID;
    private final int imgResID;

    /**
     * Only category_name, category_key (stored as the ID) and imgResID are kept; the other
     * arguments are not stored.
     */
    public CategoryObject(String category2, String category_id, String category_name, String category_key,String category_url,int imgResID) {
        categoryName = category_name;
        categoryID = category_key;
        this.imgResID = imgResID;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getImgResID() { return imgResID;}


    @Override
    public String toString() {
        return "category";
    }

}
