/*
 * Builds one fun panel page in code: a horizontal strip of category tabs above a vertically
 * scrolling grid of rows. The constructor asks the model for categories. showCategories makes one
 * tab per category and selects the first. select asks the model for that category's items and
 * passes them to showItems, which lays them out in rows of the category's column count. The
 * selected field drops late item callbacks, so only the result for the current category is shown.
 * release cancels both pending fetches.
 */
package com.bralerix.inputmethod.keyboard.ui.view.fun;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunCategoryModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunContentModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;

import java.util.List;

/**
 * One page of the fun panel: the model's categories as tabs over a grid of the selected
 * category's items. A tap or long press on an item goes to the item's click listener (the model). An empty
 * first category (nothing recent yet) gives way to the next one.
 */
public class FunContentPage extends LinearLayout {
    private final FunContentModel model;
    private final LinearLayout tabs;
    private final LinearLayout grid;
    private List<FunCategoryModel> categories;
    private FunCategoryModel selected;

    public FunContentPage(Context context, FunContentModel model) {
        super(context);
        this.model = model;
        setOrientation(VERTICAL);
        HorizontalScrollView tabScroll = new HorizontalScrollView(context);
        tabs = new LinearLayout(context);
        tabScroll.addView(tabs);
        addView(tabScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView gridScroll = new ScrollView(context);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        gridScroll.addView(grid);
        addView(gridScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Tabs appear only once the model calls back with the category list.
        model.fetchCategories(this::showCategories);
    }

    public FunContentModel getModel() {
        return model;
    }

    public FunCategoryModel getSelectedCategory() {
        return selected;
    }

    private void showCategories(List<FunCategoryModel> list) {
        categories = list;
        tabs.removeAllViews();
        for (FunCategoryModel c : list) {
            TextView tab = text(c.getTitle());
            // A tapped tab passes false, so its category is shown even when it has no items.
            tab.setOnClickListener(v -> select(c, false));
            tabs.addView(tab);
        }
        if (!list.isEmpty()) select(list.get(0), true);
    }

    private void select(FunCategoryModel category, boolean skipIfEmpty) {
        selected = category;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTypeface(null,
                    categories.get(i) == category ? Typeface.BOLD : Typeface.NORMAL);
        }
        // The previous category's fetch is cancelled before the new one starts, so at most one
        // item fetch is pending.
        model.cancelFetchItems();
        model.fetchItems(category, items -> {
            // A result for a category that is no longer selected is dropped, for example when
            // another tab was tapped before it arrived.
            if (selected != category) return;
            int next = categories.indexOf(category) + 1;
            // Example: with categories [recent (empty), smileys, animals], recent returns no items
            // and next is 1 < 3, so smileys is selected the same way. If every category is empty,
            // next reaches the size and the last category is shown empty.
            if (items.isEmpty() && skipIfEmpty && next < categories.size()) {
                select(categories.get(next), true);
            } else {
                showItems(category, items);
            }
        });
    }

    private void showItems(FunCategoryModel category, List<FunItemModel> items) {
        grid.removeAllViews();
        int edge = category.getItemListPageEdge();
        grid.setPadding(edge, edge, edge, edge);
        // A column count below 1 is treated as 1, so the modulo below never divides by zero.
        int columns = Math.max(1, category.getColumnCount());
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at every multiple of columns. For example, 7 items in 3 columns
            // give rows of 3, 3 and 1.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            FunItemModel item = items.get(i);
            TextView cell = text(item.getDataItem().getString());
            cell.setGravity(Gravity.CENTER);
            // Each cell captures its own index, so listeners get the item's position in the whole
            // list, not in its row.
            int position = i;
            cell.setOnClickListener(v -> {
                FunItemModel.OnItemClickListener l = item.getOnItemClickListener();
                if (l != null) l.onItemClick(v, position, item);
            });
            cell.setOnLongClickListener(v -> {
                FunItemModel.OnItemClickListener l = item.getOnItemClickListener();
                // The long press counts as handled only when a listener exists and returns true.
                return l != null && l.onItemLongClick(v, position, item);
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // The last row keeps the column width with empty cells.
        for (int i = items.size(); row != null && i % columns != 0; i++) {
            // For 7 items in 3 columns, this loop runs for i = 7 and 8 and adds two weighted empty
            // views, so the lone item keeps a third of the width. With no items, row is null and
            // nothing is added.
            row.addView(new View(getContext()), new LayoutParams(0, 0, 1f));
        }
    }

    /** The item cells in order. */
    public List<View> getItemViews() {
        List<View> out = new java.util.ArrayList<>();
        for (int r = 0; r < grid.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                // Filler cells are plain Views, so this check returns only the real item cells.
                if (row.getChildAt(c) instanceof TextView) out.add(row.getChildAt(c));
            }
        }
        return out;
    }

    public void release() {
        model.cancelFetchCategories();
        model.cancelFetchItems();
    }

    private TextView text(String s) {
        TextView t = new TextView(getContext());
        t.setText(s);
        // 8 dp of padding converted to pixels with the display density.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }
}
