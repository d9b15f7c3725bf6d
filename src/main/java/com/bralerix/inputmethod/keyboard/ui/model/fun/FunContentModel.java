package com.bralerix.inputmethod.keyboard.ui.model.fun;

import java.util.List;

import sender.DefaultEventSender;
import sender.EventSender;

/**
 * The content of a fun panel page: it fetches the page's categories, then each category's items;
 * the listeners are called on the main thread.
 */
public abstract class FunContentModel {

    public interface OnFetchCategoriesFinishListener {
        void onFetchCategoryFinish(List<FunCategoryModel> categories);
    }

    public interface OnItemFetchedListener {
        void onFetchFinish(List<FunItemModel> items);
    }

    private final EventSender defaultSender = new DefaultEventSender();

    public abstract void fetchCategories(OnFetchCategoriesFinishListener listener);

    public abstract void fetchItems(FunCategoryModel category, OnItemFetchedListener listener);

    /** The recent items again, after one was typed. */
    public void fetchRecentData(FunCategoryModel category, OnItemFetchedListener listener) {
        fetchItems(category, listener);
    }

    public void cancelFetchCategories() {
    }

    public void cancelFetchItems() {
    }

    public EventSender getEventSender() {
        return defaultSender;
    }
}
