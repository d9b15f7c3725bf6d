package app.keyboard.presenter;

import com.bralerix.inputmethod.keyboard.EmbeddedNativeAd;
import com.bralerix.inputmethod.keyboard.KeyboardSet;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.PresenterGroup;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import app.board.BoardInputModule;
import editor.EditorInfoHolder;

/**
 * The presenter of the keyboard view: it binds the key input (InputActionPresenter) and the
 * options menu (KeyboardOptionsPresenter) to the view, and puts the board's keyboard set on it.
 */
public class KeyboardController extends BasePresenter {
    private final InputActionPresenter inputActionPresenter = new InputActionPresenter();
    private KeyboardView keyboardView;
    private BoardInputModule board;
    private PresenterGroup children;
    private EmbeddedNativeAd listener;

    @Override
    protected void bind(Object data) {
        keyboardView = (KeyboardView) view;
        board = (BoardInputModule) data;
        children = new PresenterGroup(view).add(inputActionPresenter).add(new KeyboardOptionsPresenter()).bind(data);
        keyboardView.setKeyboardActionListener(inputActionPresenter);
    }

    @Override
    protected void unBind() {
        keyboardView.setKeyboardActionListener(null);
        if (children != null) children.unbind();
    }

    public void setListener(EmbeddedNativeAd listener) {
        this.listener = listener;
    }

    /** Shows the board's newly built keyboard set, letters first. */
    public void reload(boolean restarting) {
        KeyboardSet set = board == null ? null : board.getKeyboardSet();
        if (keyboardView == null || set == null) return;
        keyboardView.setKeyboardSet(set);
        if (listener != null) listener.onKeyboardChanged(keyboardView.getKeyboard());
    }

    /** Back to the letters, unshifted. */
    public void reset() {
        if (keyboardView == null || board == null || board.getKeyboardSet() == null) return;
        keyboardView.setKeyboard(board.getKeyboardSet().getKeyboard(false));
        keyboardView.getKeyboard().setShifted(false);
    }

    /** Drops the keys shown and builds them again (in the theme applied since). */
    public void clear() {
        if (keyboardView != null) keyboardView.setKeyboard(null);
        if (board != null) board.loadKeyboard2(EditorInfoHolder.getInstance().getEditorInfo(), false);
    }
}
