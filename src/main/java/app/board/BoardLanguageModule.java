/*
 * Shows the language popup: a LanguageView for switching when two or more subtypes are enabled,
 * otherwise a guide for adding languages. createView picks the view and records which one it
 * built, and onBackPressed and dispatchTouch then act on that choice.
 */
package app.board;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.inputmethod.keyboard.ui.view.keyboard.AddMoreLanguageGuideView;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.LanguageView;
import com.bralerix.subtype.Subtype;
import com.bralerix.subtype.SubtypeManager;

import java.util.List;

import feature.FeatureManager;

import action.ActionSource;

import module.BasePopupModule;

import tk.Analytics;

public class BoardLanguageModule extends BasePopupModule {
    private boolean showingGuide;
    private View languageView;

    @Override
    public boolean isVisible() {
        // Always reports visible, whether or not a view has been built.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // While the guide shows, back closes this module directly and logs the close event instead
        // of using the default handling.
        if (showingGuide) {
            FeatureManager.closeModule(ActionSource.BOARD_LANGUAGE);
            Analytics.getInstance().track("keyboard_language_add_close", null, 2);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public View createView(ViewGroup container) {
        Context context = FeatureManager.getContext();
        List<Subtype> array = SubtypeManager.getInstance().getEnabledSubtypes();
        // A null list or one with a single entry both lead to the guide.
        if (array == null || array.size() <= 1) {
            languageView = new AddMoreLanguageGuideView(context, null);
            showingGuide = true;
        } else {
            languageView = new LanguageView(context, null);
            showingGuide = false;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        languageView.setLayoutParams(params);
        return languageView;
    }

    /**
     * Passes touches straight to the view built by createView, so createView must have run first.
     */
    public void dispatchTouch(MotionEvent event) {
        languageView.onTouchEvent(event);
    }
}
