/*
 * Keeps the shown state in its own flag and mirrors it onto the view once one is inflated, so show
 * and dismiss are allowed before createView or setPresenter.
 */
package menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.inputmethod.keyboard.ui.presenter.board.BoardMenuPresenter;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** The menu panel built from board_menu_view; its presenter handles the entries. */
public class MenuControllerImpl implements MenuController {
    private BoardMenuPresenter presenter;
    private View view;
    private boolean showing;

    @Override
    public void setPresenter(BoardMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // The view is inflated without attaching; the caller adds it to parent, whose layout
        // params it already has, and its first visibility is the layout's, not the flag's.
        view = LayoutInflater.from(context).inflate(R.layout.board_menu_view, parent, false);
        return view;
    }

    @Override
    public void show() {
        showing = true;
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    /** Hiding the menu also closes a pop open in it. */
    @Override
    public void dismiss() {
        showing = false;
        if (presenter != null) presenter.closePop();
        if (view != null) view.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }
}
