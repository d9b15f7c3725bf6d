package app.menu.theme;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tab.TabAnimator;

/** The menu panels' tab: a titled strip that slides up into the pop container. */
public class TabAnimatorImpl implements TabAnimator {
    private static final long DURATION = 200;

    @Override
    public void setup(Context context, ViewGroup container, int containerId, String title) {
        TextView tab = new TextView(context);
        tab.setId(containerId);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        container.addView(tab, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.setTranslationY(container.getResources().getDisplayMetrics().density * 48);
        tab.animate().translationY(0).setDuration(DURATION).start();
    }

    @Override
    public void dismiss(ViewGroup container) {
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            final View tab = container.getChildAt(i);
            tab.animate().alpha(0).setDuration(DURATION)
                    .withEndAction(() -> container.removeView(tab)).start();
        }
    }
}
