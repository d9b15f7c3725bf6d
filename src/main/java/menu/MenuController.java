/*
 * Contract of the keyboard menu panel: a presenter is set, createView builds the view, show and
 * dismiss toggle it, and isShowing reports which.
 */
package menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.inputmethod.keyboard.ui.presenter.board.BoardMenuPresenter;

/** The keyboard menu panel. */
public interface MenuController {
    void setPresenter(BoardMenuPresenter presenter);

    View createView(Context context, ViewGroup parent);

    void show();

    void dismiss();

    boolean isShowing();
}
