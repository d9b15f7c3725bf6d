package feature;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.subtype.Subtype;
import com.bralerix.subtype.SubtypeManager;

import action.ActionSource;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import app.board.BoardInputModule;
import appcontext.AppContextHolder;
import bj.InputCallback;
import editor.EditorInfoHolder;
import module.BaseModule;
import setting.SettingManager;

/**
 * The keyboard's module manager: it knows each module class by its ActionSource id, and creates,
 * shows, hides and closes the modules inside the input method's view.
 * <p>
 * The input view is a RelativeLayout holding, top to bottom, the extra (left) container, the
 * board (center) container and the bottom container, with an overlay for floating modules. Boards
 * fill the center one at a time: opening a board hides the one shown; closing the shown board
 * brings the input board back. Other modules go to the overlay and are shown over the board.
 */
public final class FeatureManager {

    private static final String TAG = "FeatureManager";

    /** ActionSource id to module class; a class that is not in the build cannot be opened. */
    private static final SparseArray<String> REGISTRY = new SparseArray<>();

    static {
        REGISTRY.put(ActionSource.BOARD_INPUT, "app.board.BoardInputModule");
        REGISTRY.put(ActionSource.BOARD_EMOJI, "app.board.BoardEmojiModule");
        REGISTRY.put(ActionSource.BOARD_LANGUAGE, "app.board.BoardLanguageModule");
        REGISTRY.put(ActionSource.BOARD_LAYOUT, "app.board.BoardLayoutModule");
        REGISTRY.put(ActionSource.BOARD_MENU, "app.board.BoardMenuModule");
        REGISTRY.put(ActionSource.BOARD_THEME_GUIDE, "app.board.ThemeGuideView");
        REGISTRY.put(ActionSource.BOARD_ZALLERIO, "app.board.BoardZalleRioModule");
        REGISTRY.put(ActionSource.BOARD_OWN_FONT_EXTRA, "app.board.BoardOwnFontModule");
        REGISTRY.put(ActionSource.BOARD_OWN_FONT_EMPTY, "app.board.BoardOwnFontEmptyModule");
        REGISTRY.put(ActionSource.FLOATING_EMOJI, "app.floating.views.EmojiFloatingView");
        REGISTRY.put(ActionSource.EXTRA_CLIPBOARD, "app.floating.views.ClipboardFloatingView");
    }

    private static final SparseArray<BaseModule> modules = new SparseArray<>();
    private static final SparseArray<View> views = new SparseArray<>();
    private static Context context;
    private static RelativeLayout root;
    private static RelativeLayout leftView;
    private static RelativeLayout centerView;
    private static RelativeLayout bottomView;
    private static FrameLayout overlay;
    private static int currentBoard;
    private static int topContentType;

    private FeatureManager() {
    }

    /** Builds the input view of the input method service; its modules open into it. */
    public static View createRootView(Context service) {
        release();
        context = service;
        root = new RelativeLayout(service);
        leftView = container(service, View.generateViewId());
        centerView = container(service, View.generateViewId());
        bottomView = container(service, View.generateViewId());
        RelativeLayout.LayoutParams lp = params();
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(leftView, lp);
        lp = params();
        lp.addRule(RelativeLayout.BELOW, leftView.getId());
        root.addView(centerView, lp);
        lp = params();
        lp.addRule(RelativeLayout.BELOW, centerView.getId());
        root.addView(bottomView, lp);
        overlay = new FrameLayout(service);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp.addRule(RelativeLayout.ALIGN_TOP, leftView.getId());
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, bottomView.getId());
        root.addView(overlay, lp);
        return root;
    }

    private static RelativeLayout container(Context c, int id) {
        RelativeLayout v = new RelativeLayout(c);
        v.setId(id);
        return v;
    }

    private static RelativeLayout.LayoutParams params() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Closes every module; the input view is dropped. */
    public static void release() {
        for (int i = modules.size() - 1; i >= 0; i--) {
            close(modules.keyAt(i));
        }
        root = null;
        currentBoard = 0;
    }

    // region open, show, hide, close

    public static void open(int id) {
        openWithIntent(id, new Intent());
    }

    public static void openBoard(int id) {
        open(id);
    }

    /** Creates the module (onInit, createView) unless it is open, then shows it. */
    public static BaseModule openWithIntent(int id, Intent intent) {
        if (root == null) return null;
        BaseModule module = modules.get(id);
        if (module == null) {
            module = create(id);
            if (module == null) return null;
            modules.put(id, module);
            module.onInit(intent);
            ViewGroup parent = isBoard(id, module) ? centerView : overlay;
            View view = module.createView(parent);
            if (view != null) {
                if (view.getParent() == null) parent.addView(view);
                views.put(id, view);
            }
        } else {
            module.onNewIntent(intent);
        }
        show(id, module);
        return module;
    }

    private static BaseModule create(int id) {
        String name = REGISTRY.get(id);
        if (name == null) {
            Log.w(TAG, "no module for " + id);
            return null;
        }
        try {
            return (BaseModule) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.w(TAG, "cannot create module " + name, e);
            return null;
        }
    }

    /** Boards fill the keyboard area; popup modules lie over the board. */
    private static boolean isBoard(int id, BaseModule module) {
        return ActionSource.isBoard(id) && !(module instanceof module.BasePopupModule);
    }

    private static void show(int id, BaseModule module) {
        if (isBoard(id, module) && currentBoard != id) {
            BaseModule shown = modules.get(currentBoard);
            if (shown != null) hide(currentBoard, shown);
            currentBoard = id;
        }
        View view = views.get(id);
        if (view != null) view.setVisibility(View.VISIBLE);
        if (!module.isVisible()) module.onResume();
    }

    private static void hide(int id, BaseModule module) {
        View view = views.get(id);
        if (view != null) view.setVisibility(View.GONE);
        if (module.isVisible()) module.onPause();
    }

    public static void showModule(int id) {
        open(id);
    }

    public static void hideModule(int id) {
        BaseModule module = modules.get(id);
        if (module != null) hide(id, module);
    }

    /** Pauses and destroys the module; closing the shown board brings the input board back. */
    public static void close(int id) {
        BaseModule module = modules.get(id);
        if (module == null) return;
        if (module.isVisible()) module.onPause();
        module.onDestroy();
        modules.remove(id);
        View view = views.get(id);
        views.remove(id);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (currentBoard == id) {
            currentBoard = 0;
            if (id != ActionSource.BOARD_INPUT && root != null) open(ActionSource.BOARD_INPUT);
        }
    }

    public static void closeModule(int id) {
        close(id);
    }

    /** A module's own action: a shown module closes, any other opens. */
    public static void dispatchAction(int id) {
        if (isModuleShown(id)) {
            close(id);
        } else {
            open(id);
        }
    }

    // endregion

    // region lookups

    public static BaseModule getModule(int id) {
        return modules.get(id);
    }

    public static BaseModule getBoard(int id) {
        return modules.get(id);
    }

    public static boolean isModuleAdded(int id) {
        return modules.get(id) != null;
    }

    public static boolean isModuleShown(int id) {
        BaseModule module = modules.get(id);
        return module != null && module.isVisible();
    }

    public static boolean isShowing(int id) {
        return isModuleShown(id);
    }

    /** Whether the board is the one shown. */
    public static boolean isBoardEnabled(int id) {
        return currentBoard == id && isModuleShown(id);
    }

    // endregion

    // region host views and sizes

    public static Context getContext() {
        return context != null ? context : AppContextHolder.getContext();
    }

    public static View getLeftView() {
        return leftView;
    }

    public static View getCenterView() {
        return centerView;
    }

    public static View getBottomView() {
        return bottomView;
    }

    public static KeyboardView getKeyboardView() {
        BaseModule board = modules.get(ActionSource.BOARD_INPUT);
        return board instanceof BoardInputModule ? ((BoardInputModule) board).getKeyboardView() : null;
    }

    /** The width of the keyboard's area: the keys, and in one-hand mode the one-hand bar beside them. */
    public static int getKeyboardWidth() {
        Context c = getContext();
        int keys = SettingManager.getKeyboardWidth(c.getResources(), c);
        return SettingManager.isOneHandMode() ? keys + c.getResources().getDimensionPixelSize(R.dimen.one_hand_bar) : keys;
    }

    public static int getKeyboardHeight() {
        return SettingManager.getKeyboardHeight(getContext());
    }

    public static void setTopContentType(int type) {
        topContentType = type;
    }

    public static int getTopContentType() {
        return topContentType;
    }

    /** Lays the input view out again after its modules changed size. */
    static void requestLayout() {
        if (root != null) root.requestLayout();
    }

    // endregion

    // region input

    public static InputCallback getInputCallback() {
        return LatinIME.getInstance();
    }

    /** Moves the cursor distance characters; a negative direction moves it left. */
    public static void moveCursor(int direction, int distance) {
        LatinIME ime = LatinIME.getInstance();
        InputConnection ic = ime == null ? null : ime.getCurrentInputConnection();
        if (ic == null) return;
        int keyCode = direction < 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        for (int i = 0; i < distance; i++) {
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    /** Makes the subtype current and reloads the input board's keyboard for it. */
    public static void setSubtype(Subtype subtype) {
        SubtypeManager.getInstance().setCurrentSubtype(subtype);
        BaseModule board = modules.get(ActionSource.BOARD_INPUT);
        if (board instanceof BoardInputModule) {
            ((BoardInputModule) board).loadKeyboard2(EditorInfoHolder.getInstance().getEditorInfo(), false);
        }
    }

    public static boolean isLanguageEnabled(String language) {
        for (Subtype s : SubtypeManager.getInstance().getEnabledSubtypes()) {
            if (s.getLocale().getLanguage().equals(language)) return true;
        }
        return false;
    }

    /** Logs which module an action came from. */
    public static void track(int id) {
        Log.i(TAG, "action from module " + id);
    }

    // endregion
}
