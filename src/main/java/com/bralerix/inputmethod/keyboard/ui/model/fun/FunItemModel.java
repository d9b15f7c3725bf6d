package com.bralerix.inputmethod.keyboard.ui.model.fun;

import android.view.View;

/** An item of a fun panel category: what it types (its DataItem) and who handles its taps. */
public class FunItemModel {

    /** The item's content: getString is the text it types, getInt an icon or -1. */
    public interface DataItem {
        int getInt();

        String getString();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, FunItemModel model);

        boolean onItemLongClick(View itemView, int position, FunItemModel model);
    }

    private final FunCategoryModel category;
    private final DataItem dataItem;
    private final int type;
    private OnItemClickListener onItemClickListener;

    public FunItemModel(FunCategoryModel category, DataItem dataItem, int type) {
        this.category = category;
        this.dataItem = dataItem;
        this.type = type;
    }

    public FunCategoryModel getCategory() {
        return category;
    }

    public DataItem getDataItem() {
        return dataItem;
    }

    public int getType() {
        return type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
}
