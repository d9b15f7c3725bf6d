/*
 * Shows the keyboard layout settings panel: a menu header with a back button and title, a popup
 * container with animated tabs, and a background presenter. onInit fetches shared keyboard-size
 * state, createView builds the views under a theme wrapper and setupMenu colors them from the
 * current theme. onResume refreshes the background height once whenever the size state holds a
 * reset flag. The back button and a back press both run close, which dismisses the tabs before
 * closing the module.
 */
package app.board;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.menu.theme.TabAnimatorImpl;

import tab.TabAnimator;

import com.bralerix.inputmethod.keyboard.ui.data.StateData;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.PresenterGroup;
import com.bralerix.inputmethod.keyboard.ui.presenter.board.BoardBgPresenter;
import com.bralerix.menu.view.pop.PopViewGroup;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import setting.ServiceState;

import locator.ModuleLocator;
import locator.ServiceType;

import theme.ThemeManager;

import feature.FeatureManager;

import action.ActionSource;

import module.BaseModule;

/**
 * 键盘布局 Module
 */
public class BoardLayoutModule extends BaseModule {
    private boolean visible;

    private AppCompatTextView titleView;
    private PopViewGroup popContainer;
    private View layoutView;

    private PresenterGroup presenter;
    private BoardBgPresenter bgPresenter;
    private StateData keyboardSizeData;

    /**
     * Created with the module and set up in createView with the popup container and the title.
     */
    protected TabAnimator tabAnimator = new TabAnimatorImpl();

    private void close() {
        // If the popup container was never found the dismiss is skipped, but the module is still
        // closed.
        if (tabAnimator != null && popContainer != null) {
            tabAnimator.dismiss(popContainer);
        }
        FeatureManager.closeModule(ActionSource.BOARD_LAYOUT);
    }

    private void setupMenu() {
        View vRootView = layoutView.findViewById(R.id.main_menu);
        String currTheme = null;
        if (ThemeManager.getInstance().getCurrentTheme() != null) {
            currTheme = ThemeManager.getInstance().getCurrentTheme().getName();
        }
        // These three theme names get a fixed menu background; every other theme reads
        // colorMenuBgMask, falling back to the given value when the theme lacks it.
        if ("Concise".equals(currTheme) || "Dolomite".equals(currTheme) || "Wind".equals(currTheme)) {
            vRootView.setBackgroundColor(0x33FFFFFF);
        } else {
            vRootView.setBackgroundColor(ThemeManager.getInstance().getThemeColor("colorMenuBgMask", 0x33000000));
        }
        // This color tints the back icon, the divider and the title text.
        int color = ThemeManager.getInstance().getThemeColor("colorSuggested", 0x000000);
        popContainer = layoutView.findViewById(R.id.pop_container);
        AppCompatImageView imageView = layoutView.findViewById(R.id.back_btn);
        // MULTIPLY multiplies the icon's pixels by this color, so the icon takes on the suggested
        // color.
        imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // 分割线
        layoutView.findViewById(R.id.divider).setBackgroundColor(0x33000000 | (0xffffff & color));

        titleView = layoutView.findViewById(R.id.title);
        titleView.setTextColor(color);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    @Override
    public void onInit(Intent intent) {
        super.onInit(intent);
        ServiceState state = (ServiceState) ModuleLocator.getService(ServiceType.SERVICE_STATE);
        // Keyed by this module's name; onResume reads it without a null check, so onInit must run
        // first.
        keyboardSizeData = state.getStateData("BoardLayoutModule", "KeyboardSize");
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        // The AppCompat views below resolve attributes from this theme. The input method service
        // refuses setTheme after its onCreate, so the theme goes on a wrapper.
        Context context = new ContextThemeWrapper(FeatureManager.getContext(), R.style.AppTheme);
        RelativeLayout rootView = new RelativeLayout(context);
        // With a non-null root, inflate attaches the layout to rootView and returns rootView, so
        // layoutView is that same view and setupMenu searches the inflated content through it.
        layoutView = LayoutInflater.from(context).inflate(R.layout.board_layout_module, rootView);
        setupMenu();
        bgPresenter = new BoardBgPresenter();
        presenter = new PresenterGroup(rootView);
        presenter.add(bgPresenter).bind(null);

        String title = context.getResources().getString(R.string.layout);
        // titleView is only found in setupMenu, so the title can be set only after that call.
        titleView.setText(title);

        // add keyboard tabs view
        tabAnimator.setup(context, popContainer, R.id.tab_animation_container, title);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.unbind();
        }
        // Only data with a non-empty key is released, and nulling the field keeps it from being
        // released twice.
        if (keyboardSizeData != null && !TextUtils.isEmpty(keyboardSizeData.getKey())) {
            keyboardSizeData.release();
            keyboardSizeData = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    public void onResume() {
        visible = true;
        // The flag is cleared after the refresh, so the height is recomputed once per reset rather
        // than on every resume.
        if (keyboardSizeData.get("reset_size_pipeline") != null) {
            bgPresenter.refreshBgHeight();
            keyboardSizeData.put("reset_size_pipeline", null);
        }
        // Runs on every resume, whether or not the height was refreshed.
        bgPresenter.switchToBlur();
    }
}
