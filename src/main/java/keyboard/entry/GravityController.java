/*
 * Starts, pauses, resumes and stops one gravity view's effect, holding that view from init until
 * release.
 */
package keyboard.entry;

import android.content.Context;

import com.bralerix.gravity.GravityView;

import theme.Theme;

/** Runs the theme's gravity effect while the keyboard is shown. */
public class GravityController {
    private GravityView view;

    public void init(Context context, Theme theme, GravityView view) {
        this.view = view;
        view.setRunning(true);
    }

    public void pause() {
        if (view != null) view.setRunning(false);
    }

    public void resume() {
        if (view != null) view.setRunning(true);
    }

    /**
     * Stops the effect and drops the view; pause and resume then do nothing until init runs again.
     */
    public void release() {
        if (view != null) view.setRunning(false);
        view = null;
    }
}
