/*
 * Feeds the emoji page of the fun panel. fetchCategories lists a Recent tab and one tab per BLOCKS
 * row, and fetchItems fills a tab either from the space-separated recent string in the default
 * preferences or with every code point of its block. A tap, and each callback from the floating
 * view shown for a held emoji, goes through type, which rewrites that recent string and sends the
 * emoji as keyboard text. Both fetch listeners are called through a main-looper handler.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.floating.FloatingManager;
import appcontext.AppContextHolder;
import event.EmojiEvent;
import org.greenrobot.eventbus.EventBus;
import ui.FloatingTarget;

/**
 * The emoji page: recent emoji (preference "recent_emoji") and a few Unicode emoji blocks. A tap
 * types the emoji and puts it first among the recent ones; holding one repeats it in a floating
 * burst (FloatingManager).
 */
public class EmojiModel extends FunContentModel implements FunItemModel.OnItemClickListener {
    public static final String RECENT_KEY = "recent";
    private static final String PREF_RECENT = "recent_emoji";
    /**
     * The recent list never grows past this many, the newest included, so typing a 25th distinct
     * emoji drops the oldest one.
     */
    private static final int MAX_RECENT = 24;
    /** Category key, title, first and last code point. */
    private static final Object[][] BLOCKS = {
            {"smileys", "Smileys", 0x1F600, 0x1F64F},
            {"animals", "Animals", 0x1F400, 0x1F43F},
            {"food", "Food", 0x1F345, 0x1F37F},
            {"travel", "Travel", 0x1F680, 0x1F6C5},
    };
    /**
     * Static, so one flag is shared by every EmojiModel: showPop sets it and cancelEmojiPop clears
     * it.
     */
    private static boolean popShown;

    /**
     * Listener calls go through this handler, so they run on the main thread whichever thread did
     * the fetch.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The tip over the emoji page; shown once the emoji tab is current. */
    public static void showPop() {
        popShown = true;
    }

    public static void cancelEmojiPop() {
        popShown = false;
    }

    public static boolean isPopShown() {
        return popShown;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
    }

    @Override
    public void fetchCategories(OnFetchCategoriesFinishListener listener) {
        List<FunCategoryModel> list = new ArrayList<>();
        // Recent comes first, then the BLOCKS rows in their listed order, each laid out as an
        // 8-column grid.
        list.add(new FunCategoryModel(FunCategoryModel.PresentType.RES_IMAGE, 0, RECENT_KEY, "Recent", 8,
                FunCategoryModel.ItemLayoutManager.GRID));
        for (Object[] b : BLOCKS) {
            list.add(new FunCategoryModel(FunCategoryModel.PresentType.TEXT, 0, (String) b[0], (String) b[1], 8,
                    FunCategoryModel.ItemLayoutManager.GRID));
        }
        if (listener != null) main.post(() -> listener.onFetchCategoryFinish(list));
    }

    @Override
    public void fetchItems(FunCategoryModel category, OnItemFetchedListener listener) {
        // With either one null nothing is posted, so no callback ever comes.
        if (category == null || listener == null) return;
        List<String> emoji = new ArrayList<>();
        if (RECENT_KEY.equals(category.getKey())) {
            String saved = prefs().getString(PREF_RECENT, "");
            // The empty check matters because splitting an empty string yields one empty element,
            // which would show as a blank item.
            if (!saved.isEmpty()) emoji.addAll(Arrays.asList(saved.split(" ")));
        } else {
            for (Object[] b : BLOCKS) {
                if (!b[0].equals(category.getKey())) continue;
                // Both ends count: smileys 0x1F600 to 0x1F64F gives 80 emoji, each a two-char
                // surrogate pair since the code points lie above 0xFFFF.
                for (int cp = (int) b[2]; cp <= (int) b[3]; cp++) emoji.add(new String(Character.toChars(cp)));
            }
        }
        List<FunItemModel> items = new ArrayList<>();
        for (String e : emoji) {
            FunItemModel item = new FunItemModel(category, new EmojiItem(e), 1);
            item.setOnItemClickListener(this);
            items.add(item);
        }
        main.post(() -> listener.onFetchFinish(items));
    }

    @Override
    public void onItemClick(View itemView, int position, FunItemModel model) {
        if (model == null) return;
        type(model.getDataItem().getString());
    }

    /** Types the emoji and puts it first among the recent ones. */
    private void type(String emoji) {
        List<String> recent = new ArrayList<>();
        recent.add(emoji);
        String saved = prefs().getString(PREF_RECENT, "");
        // Rebuilds the list with the typed emoji first and its old copy left out, so saved "a b c"
        // and typing b stores "b a c". Only the first MAX_RECENT entries are kept.
        for (String e : saved.isEmpty() ? new String[0] : saved.split(" ")) {
            if (!e.equals(emoji) && recent.size() < MAX_RECENT) recent.add(e);
        }
        prefs().edit().putString(PREF_RECENT, TextUtils.join(" ", recent)).apply();
        getEventSender().send(new EmojiEvent(EmojiEvent.EventType.KEYBOARD_CODE_TEXT, emoji));
    }

    @Override
    public boolean onItemLongClick(View itemView, int position, FunItemModel model) {
        if (model == null) return false;
        // Held, the emoji repeats and floats over the keyboard until the finger lifts.
        itemView.setOnTouchListener((v, e) -> {
            int action = e.getActionMasked();
            // On lift or cancel the listener takes itself off the view, so later touches pass
            // through. It then hides the floating view and posts that the finger is up. Returning
            // false leaves each touch to the view's own handling.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setOnTouchListener(null);
                FloatingManager.getInstance().updateVisible(false, false);
                EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.FLOATING_EMOJI_ACTION_UP));
            }
            return false;
        });
        // Each emoji the floating view calls back with goes through type, so it is typed and
        // recorded as recent.
        FloatingManager.getInstance().show(itemView, new FloatingTarget(model.getDataItem().getString()), t -> type(t.getText()));
        return true;
    }

    private static class EmojiItem implements FunItemModel.DataItem {
        private final String emoji;

        EmojiItem(String emoji) {
            this.emoji = emoji;
        }

        @Override
        public int getInt() {
            // Emoji have no icon, so this returns the -1 that DataItem sets aside for that case.
            return -1;
        }

        @Override
        public String getString() {
            return emoji;
        }
    }
}
