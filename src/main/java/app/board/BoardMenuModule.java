/*
 * Hosts the keyboard menu. onInit creates the menu controller and fetches shared keyboard-size
 * state, and createView has the controller build the view around a menu presenter, then binds that
 * presenter together with a background presenter. The pause and resume hooks hide and show the
 * menu, and visibility follows whether the controller is showing.
 */
package app.board;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.inputmethod.keyboard.ui.data.StateData;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.PresenterGroup;
import com.bralerix.inputmethod.keyboard.ui.presenter.board.BoardBgPresenter;
import com.bralerix.inputmethod.keyboard.ui.presenter.board.BoardMenuPresenter;

import setting.ServiceState;

import locator.ModuleLocator;
import locator.ServiceType;

import feature.FeatureManager;

import module.BaseModule;

import menu.MenuController;
import menu.MenuControllerImpl;

/**
 * 键盘菜单的容器 Module
 */
public class BoardMenuModule extends BaseModule {
    private PresenterGroup presenter;
    private StateData keyboardSizeData;
    private MenuController menuController;
    private BoardBgPresenter bgPresenter;

    @Override
    public boolean isVisible() {
        // False until onInit has created the controller.
        return menuController != null && menuController.isShowing();
    }

    @Override
    public LaunchMode getType() {
        return LaunchMode.SINGLEINSTANCE;
    }

    @Override
    public void onInit(Intent intent) {
        menuController = new MenuControllerImpl();
        ServiceState state = (ServiceState) ModuleLocator.getService(ServiceType.SERVICE_STATE);
        keyboardSizeData = state.getStateData("BoardMenuModule", "KeyboardSize");
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        BoardMenuPresenter menuPresenter = new BoardMenuPresenter();
        menuController.setPresenter(menuPresenter);
        View v = menuController.createView(FeatureManager.getContext(), viewGroup);
        bgPresenter = new BoardBgPresenter();
        presenter = new PresenterGroup(v);
        // Both presenters are bound to the controller's view as one group, so onDestroy unbinds
        // them together.
        presenter.add(menuPresenter).add(bgPresenter).bind(null);
        return v;
    }

    @Override
    public void onDestroy() {
        presenter.unbind();
        // Only data with a non-empty key is released, and nulling the field keeps it from being
        // released twice.
        if (keyboardSizeData != null && !TextUtils.isEmpty(keyboardSizeData.getKey())) {
            keyboardSizeData.release();
            keyboardSizeData = null;
        }
    }

    @Override
    public void onPause() {
        // Pausing hides the menu, and isVisible then reports whatever the controller says.
        menuController.dismiss();
    }

    @Override
    public void onResume() {
        menuController.show();
        // A set reset flag triggers one background height refresh; clearing it stops later resumes
        // from repeating it.
        if (keyboardSizeData.get("reset_size_pipeline") != null) {
            bgPresenter.refreshBgHeight();
            keyboardSizeData.put("reset_size_pipeline", null);
        }
        bgPresenter.switchToBlur();
    }
}
