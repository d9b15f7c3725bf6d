/*
 * Holds one fun panel tab's fixed settings, all set once in the constructor, plus two things set
 * afterwards: the list's edge padding and a map of named extras. A content model such as
 * EmojiModel builds these and reads the key back to choose which items to fetch.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

import java.util.HashMap;
import java.util.Map;

/** A category tab of a fun panel page: its key, title, how its items are laid out, and extras. */
public class FunCategoryModel {

    public enum PresentType { RES_IMAGE, TEXT, TEXT_BRITENIX_ONLINE }

    public enum ItemLayoutManager { GRID, STAGGERED_GRID }

    private final PresentType categoryType;
    private final int icon;
    private final String key;
    private final String title;
    private final int columnCount;
    private final ItemLayoutManager layoutManager;
    /**
     * A second addExtra with the same name replaces the first value, and getExtra gives null for a
     * name never added.
     */
    private final Map<String, Object> extras = new HashMap<>();
    /**
     * Stays 0 until setItemListPageEdge is called.
     */
    private int itemListPageEdge;

    public FunCategoryModel(PresentType categoryType, int icon, String key, String title, int columnCount,
                            ItemLayoutManager layoutManager) {
        this.categoryType = categoryType;
        this.icon = icon;
        this.key = key;
        this.title = title;
        this.columnCount = columnCount;
        this.layoutManager = layoutManager;
    }

    public PresentType getCategoryType() {
        return categoryType;
    }

    public int getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public ItemLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** The padding, in pixels, around the category's item list. */
    public void setItemListPageEdge(int edge) {
        itemListPageEdge = edge;
    }

    public int getItemListPageEdge() {
        return itemListPageEdge;
    }

    public void addExtra(String name, Object value) {
        extras.put(name, value);
    }

    public Object getExtra(String name) {
        return extras.get(name);
    }
}
