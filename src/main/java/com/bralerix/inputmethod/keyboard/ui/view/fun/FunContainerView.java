/*
 * Holds the fun panel's pages in one FrameLayout and shows one at a time. Each page is built when
 * first needed and cached by key. showFunType turns a type into a key: the FunType itself, or a
 * BritenixType for britenix pages. On first use it builds the page through createPage and
 * createModel, then hides every other cached page and tells the listener. The intent stored by
 * setIntent or handleIntent supplies the britenix kind and the festival name, so it must be set
 * before those pages are first built. release clears everything, so the next handleIntent starts
 * again at emoji.
 */
package com.bralerix.inputmethod.keyboard.ui.view.fun;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bralerix.inputmethod.keyboard.ui.model.britenix.BritenixModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.EmojiModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunContentModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import halloween.ui.FunHalloweenCategoryView;

import java.util.HashMap;
import java.util.Map;

import britenix.BritenixType;

/**
 * The pages of the fun panel, one per tab type, built when first shown: emoji, and britenix, one
 * page per kind (the kind a bottom tab names; else the intent's BritenixModel.EXTRA_BRITENIX_TYPE,
 * kaomoji when absent). Types without a page here (stickers, gifs, emoticons) leave the current page
 * shown.
 */
public class FunContainerView extends FrameLayout {

    /**
     * Called only when the visible page really changes. previousType is null on the first switch.
     */
    public interface OnFunTypeChangedListener {
        void onFunTypeChanged(FunModel.FunType previousType, FunModel.FunType curType);
    }

    /** Pages by fun type; britenix pages by their BritenixType. */
    private final Map<Object, View> pages = new HashMap<>();
    private FunModel.FunType currentType;
    /**
     * Key of the visible page. showFunType compares keys by identity, which holds because every
     * key is an enum constant.
     */
    private Object currentKey;
    private OnFunTypeChangedListener listener;
    private Intent intent;

    public FunContainerView(Context context) {
        super(context);
    }

    public void setOnFunTypeChangedListener(OnFunTypeChangedListener listener) {
        this.listener = listener;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /** The first page shown is the emoji one. */
    public void handleIntent(Intent intent) {
        this.intent = intent;
        // Only the first call, or the first after release, picks emoji. Later intents keep the
        // current page.
        if (currentType == null) showFunType(FunModel.FunType.FUN_TYPE_EMOJI, null, false);
    }

    public FunModel.FunType getCurrentFunType() {
        return currentType;
    }

    public FunContentPage getCurrentPage() {
        View page = currentKey == null ? null : pages.get(currentKey);
        return page instanceof FunContentPage ? (FunContentPage) page : null;
    }

    public void setFunType(FunModel.FunType type, boolean animate) {
        showFunType(type, null, animate);
    }

    /** extra: the BritenixType of a britenix page, or null. */
    public void showFunType(FunModel.FunType type, Object extra, boolean animate) {
        if (type == null) return;
        Object key = type == FunModel.FunType.FUN_TYPE_BRITENIX ? britenixType(extra) : type;
        // The same key means the page is already shown, so nothing changes and the listener is not
        // called.
        if (key == currentKey) return;
        View page = pages.get(key);
        if (page == null) {
            page = createPage(type, key);
            // Types with no buildable page are logged and ignored, and the earlier page and
            // currentType stay as they were.
            if (page == null) {
                Log.i("FunContainerView", "no page for " + type);
                return;
            }
            pages.put(key, page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Every cached page except the chosen one is set GONE, so exactly one is visible.
        for (View p : pages.values()) p.setVisibility(p == page ? View.VISIBLE : View.GONE);
        FunModel.FunType previous = currentType;
        currentType = type;
        currentKey = key;
        if (listener != null) listener.onFunTypeChanged(previous, type);
    }

    /** The festival greetings page, for the festival the intent names; else the model's page. */
    private View createPage(FunModel.FunType type, Object key) {
        if (type == FunModel.FunType.FUN_TYPE_HALLOWEEN) {
            FunHalloweenCategoryView view = (FunHalloweenCategoryView) LayoutInflater.from(getContext())
                    .inflate(R.layout.fun_halloween_category_view, this, false);
            // The festival name is read only when the page is built. A later intent does not
            // change a cached page.
            view.onFunShow(null, intent == null ? null : intent.getStringExtra("festival"));
            return view;
        }
        FunContentModel model = createModel(type, key);
        return model == null ? null : new FunContentPage(getContext(), model);
    }

    private BritenixType britenixType(Object extra) {
        if (extra instanceof BritenixType) return (BritenixType) extra;
        // With no intent, or no extra in it, this falls back to the BRITENIX kind's value.
        int value = intent == null ? BritenixType.BRITENIX.getValue()
                : intent.getIntExtra(BritenixModel.EXTRA_BRITENIX_TYPE, BritenixType.BRITENIX.getValue());
        BritenixType britenixType = BritenixType.BRITENIX;
        // Linear scan. A value no kind matches leaves BRITENIX, and if two kinds shared a value
        // the later one would win.
        for (BritenixType t : BritenixType.values()) {
            if (t.getValue() == value) britenixType = t;
        }
        return britenixType;
    }

    private FunContentModel createModel(FunModel.FunType type, Object key) {
        switch (type) {
            case FUN_TYPE_EMOJI:
                return new EmojiModel();
            case FUN_TYPE_BRITENIX:
                // The key is a BritenixType here because showFunType keys britenix pages by
                // britenixType(extra).
                return new BritenixModel((BritenixType) key);
            default:
                // Every other type gets no model, so createPage returns null and showFunType
                // ignores the request.
                return null;
        }
    }

    public void onShow() {
        setVisibility(VISIBLE);
    }

    public void onHide() {
        // Hiding only dismisses an open emoji pop. Pages and the current type are kept.
        EmojiModel.cancelEmojiPop();
    }

    public void release() {
        for (View p : pages.values()) {
            if (p instanceof FunContentPage) ((FunContentPage) p).release();
        }
        pages.clear();
        removeAllViews();
        currentType = null;
        currentKey = null;
    }
}
