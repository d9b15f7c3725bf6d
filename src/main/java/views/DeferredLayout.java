package views;

import android.view.View;
import android.view.ViewTreeObserver;

/** Runs work once a view has been laid out and knows its size. */
public final class DeferredLayout {

    /** Runs action now if view is already laid out, else after its next layout pass (once). */
    public static void whenLaidOut(final View view, final Runnable action) {
        if (view.isLaidOut() && view.getWidth() > 0) {
            action.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    private DeferredLayout() {
    }
}
