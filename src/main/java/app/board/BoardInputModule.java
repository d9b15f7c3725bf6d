/*
 * Builds and manages the keyboard's main input area: a root layout that holds a top container, a
 * function strip and the key view, plus an optional gravity view and two one-hand side bars.
 * createView inflates the layout, binds the keyboard controller through a presenter group and
 * creates the input presenter. In one-hand mode it then calls refresh, which adds the bars,
 * narrows the three feature views and loads the keyboard set. loadKeyboard2 builds a KeyboardSet
 * from the editor info and settings, then reloads the controller and the input presenter, and
 * reloadKeyboard restores full width. onResume and onPause switch visibility, the gravity
 * animation and the EventBus subscription for font-change events.
 */
package app.board;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import app.keyboard.presenter.KeyboardController;
import app.keyboard.presenter.OneHandPresenter;

import app.support.Logger;

import com.android.inputmethod.latin.o_2;
import com.bralerix.zallerio.ZalleRioManager;
import com.bralerix.gravity.GravityView;
import com.bralerix.handwriting.model.other.FontOtherItem;
import com.bralerix.inputmethod.keyboard.EmbeddedNativeAd;
import com.bralerix.inputmethod.keyboard.KeyboardSet;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.PresenterGroup;
import com.bralerix.inputmethod.keyboard.ui.view.function.FunctionStripView;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.subtype.SubtypeManager;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import event.EmojiEvent;

import appcontext.AppContextHolder;

import input.InputPresenter;

import setting.SettingManager;

import locator.ModuleLocator;
import locator.ServiceType;

import keyboard.entry.GravityController;

import theme.Theme;
import theme.ThemeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import feature.FeatureManager;
import feature.KeyboardLayoutHelper;

import action.ActionSource;

import module.BaseModule;

import util.DeviceState;

import session.KeyboardSession;

import editor.EditorInfoHolder;

/**
 * 输入相关View的容器 Module
 */
public class BoardInputModule extends BaseModule {
    /**
     * Inflated in createView; the bars, the gravity view, the strip and the key view are its
     * children, and every layout method here edits their RelativeLayout rules.
     */
    private RelativeLayout rootLayout;
    /**
     * Holds at most the one view passed to setTopView.
     */
    private RelativeLayout topContainer;
    private FunctionStripView functionStripView;
    private KeyboardView keyboardView;

    /**
     * Bound to keyboardView through keyboardPresenter and also given to inputPresenter, so both
     * act on the same keyboard.
     */
    private KeyboardController keyboardController;
    private PresenterGroup keyboardPresenter;
    private GravityController gravityController;
    private InputPresenter inputPresenter;

    /**
     * True between onResume and onPause; isVisible reports it.
     */
    private boolean visible;
    /**
     * Replaced on each loadKeyboard2 call and null until the first one.
     */
    private KeyboardSet keyboardSet;

    /**
     * Assigned together with oneHandRight in addOneHandBars.
     */
    private View oneHandLeft;
    private View oneHandRight;

    // handSide 1 aligns to the left edge, anything else to the right edge
    private void setHandSide(int handSide, RelativeLayout.LayoutParams layoutParams) {
        if (handSide == 1) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        }
    }

    private void addOneHandBars() {
        // Returning early keeps a second call from adding a second pair of bars and presenters.
        if (oneHandLeft != null) return;
        Context service = FeatureManager.getContext();
        oneHandLeft = LayoutInflater.from(service).inflate(R.layout.layout_one_hand_left, rootLayout, false);
        oneHandRight = LayoutInflater.from(service).inflate(R.layout.layout_one_hand_right, rootLayout, false);

        // Both bars use this fixed width, and the strip and keys take the space between them.
        int width = service.getResources().getDimensionPixelSize(R.dimen.one_hand_bar);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        alignToKeys(leftParams);
        rootLayout.addView(oneHandLeft, leftParams);

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        alignToKeys(rightParams);
        rootLayout.addView(oneHandRight, rightParams);

        // Placing the strip and keys right of the left bar and left of the right bar keeps them
        // out from under whichever bar is visible.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) functionStripView.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF, R.id.one_hand_left);
        params.addRule(RelativeLayout.LEFT_OF, R.id.one_hand_right);
        functionStripView.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) keyboardView.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF, R.id.one_hand_left);
        params.addRule(RelativeLayout.LEFT_OF, R.id.one_hand_right);
        keyboardView.setLayoutParams(params);

        // Each bar gets its own OneHandPresenter, bound to this module by view id.
        PresenterGroup p = new PresenterGroup(rootLayout);
        p.addChild(R.id.one_hand_left, new OneHandPresenter())
                .addChild(R.id.one_hand_right, new OneHandPresenter())
                .bind(this);
    }

    /** A bar spans the toolbar and the keys; matching the parent, it would stretch the window's height. */
    private static void alignToKeys(RelativeLayout.LayoutParams params) {
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.function_strip_view);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.keyboard_view);
    }

    private void resetLayoutWidth() {
        // Skips while the session is detached, so the views keep their current widths.
        if (KeyboardSession.getInstance().isDetached()) {
            return;
        }
        View vLeft = FeatureManager.getLeftView();
        View vBottom = FeatureManager.getBottomView();
        View vCenter = FeatureManager.getCenterView();
        if (vLeft == null || vBottom == null || vCenter == null) return;
        RelativeLayout.LayoutParams paramsB = (RelativeLayout.LayoutParams) vBottom.getLayoutParams();
        RelativeLayout.LayoutParams paramsL = (RelativeLayout.LayoutParams) vLeft.getLayoutParams();
        RelativeLayout.LayoutParams paramsC = (RelativeLayout.LayoutParams) vCenter.getLayoutParams();
        // Only the widths go back to full; the edge rules set by applyKeyboardWidth stay, but a
        // full-width view fills the parent either way.
        paramsL.width = ViewGroup.LayoutParams.MATCH_PARENT;
        paramsB.width = ViewGroup.LayoutParams.MATCH_PARENT;
        paramsC.width = ViewGroup.LayoutParams.MATCH_PARENT;
        vLeft.setLayoutParams(paramsL);
        vBottom.setLayoutParams(paramsB);
        vCenter.setLayoutParams(paramsC);
    }

    private void applyKeyboardWidth() {
        View vLeft = FeatureManager.getLeftView();
        View vBottom = FeatureManager.getBottomView();
        View vCenter = FeatureManager.getCenterView();
        // If any view is missing, the method returns before the bars are touched and nothing
        // changes.
        if (vLeft == null || vBottom == null || vCenter == null) return;
        // All three views get this same width, so they stay in one column.
        int width = FeatureManager.getKeyboardWidth();
        // 单手模式下的布局处理
        RelativeLayout.LayoutParams paramsB = (RelativeLayout.LayoutParams) vBottom.getLayoutParams();
        RelativeLayout.LayoutParams paramsL = (RelativeLayout.LayoutParams) vLeft.getLayoutParams();
        RelativeLayout.LayoutParams paramsC = (RelativeLayout.LayoutParams) vCenter.getLayoutParams();
        paramsB.width = width;
        paramsL.width = width;
        paramsC.width = width;
        // Example: handSide 1 hides the left bar, shows the right one and pins the three views to
        // the left edge, so the keys sit on the left with the bar to their right; any other value
        // mirrors this.
        int handSide = SettingManager.getHandSide();
        if (handSide == 1) {
            oneHandLeft.setVisibility(View.GONE);
            oneHandRight.setVisibility(View.VISIBLE);
        } else {
            oneHandLeft.setVisibility(View.VISIBLE);
            oneHandRight.setVisibility(View.GONE);
        }
        // Each call sets one edge rule and clears the opposite one with 0, so switching sides
        // never leaves both rules set, which would stretch the view across the parent.
        setHandSide(handSide, paramsL);
        setHandSide(handSide, paramsB);
        setHandSide(handSide, paramsC);
        vLeft.setLayoutParams(paramsL);
        vBottom.setLayoutParams(paramsB);
        vCenter.setLayoutParams(paramsC);
    }

    /**
     * Order matters: the bars must exist before applyKeyboardWidth sets their visibility, and the
     * keyboard is reloaded at the narrowed size before the layout helper refreshes and the word
     * view is asked to relayout.
     */
    public void refresh() {
        addOneHandBars();
        applyKeyboardWidth();
        loadKeyboard2(EditorInfoHolder.getInstance().getEditorInfo(), false);
        KeyboardLayoutHelper.refresh();
        EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.FUNCTION_REQUEST_WORDVIEW_LAYOUT));
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public LaunchMode getType() {
        return LaunchMode.SINGLEINSTANCE;
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        Context context = FeatureManager.getContext();
        // Inflated with no parent; the caller attaches the returned root.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.kika_input_view, null);
        topContainer = rootLayout.findViewById(R.id.top_container);
        functionStripView = rootLayout.findViewById(R.id.function_strip_view);
        keyboardView = rootLayout.findViewById(R.id.keyboard_view);

        // Keyboard
        keyboardController = new KeyboardController();
        keyboardPresenter = new PresenterGroup(keyboardView);
        keyboardPresenter.add(keyboardController).bind(this);

        // Input
        inputPresenter = new InputPresenter(keyboardController);

        // GravityView
        Theme t = ThemeManager.getInstance().getCurrentTheme();
        // The gravity view is added when the theme enables it, unless the theme also limits
        // gravity and the device is restricted.
        if (t.isGravityEnabled() && !(t.isGravityLimited() && DeviceState.isRestricted())) {
            GravityView gravityView = new GravityView(AppContextHolder.getInstance().getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Aligned to the parent's bottom and to the key view's top, it covers the key area.
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.keyboard_view);
            // RelativeLayout draws children in index order, so inserting at the key view's index
            // puts the gravity view behind the keys, and one index higher puts it in front.
            int index = rootLayout.indexOfChild(keyboardView);
            if (t.isGravityOnTop()) {
                index += 1;
            }
            rootLayout.addView(gravityView, index, params);
            gravityController = new GravityController();
            gravityController.init(context, t, gravityView);
        }

        // In one-hand mode refresh also loads the keyboard; otherwise any bars already created are
        // hidden.
        if (SettingManager.isOneHandMode()) {
            refresh();
        } else if (oneHandLeft != null && oneHandRight != null) {
            oneHandLeft.setVisibility(View.GONE);
            oneHandRight.setVisibility(View.GONE);
        }

        return rootLayout;
    }

    @Override
    public void onDestroy() {
        keyboardPresenter.unbind();
        if (gravityController != null) {
            gravityController.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        if (gravityController != null) {
            gravityController.pause();
        }
        // The clipboard extra module is closed so it does not stay open once the input view is
        // paused.
        if (FeatureManager.isModuleAdded(ActionSource.EXTRA_CLIPBOARD)) {
            FeatureManager.closeModule(ActionSource.EXTRA_CLIPBOARD);
        }
        // Unregistering stops font events while the view is paused; onResume registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        if (gravityController != null) {
            gravityController.resume();
        }
        // EventBus throws if a subscriber is registered twice, so the check guards against
        // repeated resumes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void reset() {
        keyboardController.reset();
    }

    public FunctionStripView getFunctionStripView() {
        return functionStripView;
    }

    /**
     * Runs on the main thread because it redraws keys and opens and closes modules.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmojiEvent event) {
        switch (event.type) {
            // After a custom font choice the key labels are redrawn; the unlock popup is then
            // shown for a font item that cannot be applied and closed for any other data.
            case DIY_FONT_SELECT_CHANGE:
                ZalleRioManager.getInstance().refresh();
                if (keyboardView != null) {
                    keyboardView.refreshKeys();
                }
                Object d = event.data;
                if (d instanceof FontOtherItem) {
                    if (((FontOtherItem) d).canApply()) {
                        if (FeatureManager.isModuleShown(ActionSource.FLOAT_FONT_UNLOCK)) {
                            FeatureManager.closeModule(ActionSource.FLOAT_FONT_UNLOCK);
                        }
                    } else {
                        FeatureManager.showModule(ActionSource.FLOAT_FONT_UNLOCK);
                    }
                } else {
                    if (FeatureManager.isModuleShown(ActionSource.FLOAT_FONT_UNLOCK)) {
                        FeatureManager.closeModule(ActionSource.FLOAT_FONT_UNLOCK);
                    }
                }
                break;
            default:
                break;
        }
    }

    public KeyboardSet getKeyboardSet() {
        return keyboardSet;
    }

    public InputPresenter getInputPresenter() {
        return inputPresenter;
    }

    public KeyboardView getKeyboardView() {
        return keyboardView;
    }

    /**
     * Must run after createView, which creates inputPresenter; the call at the end uses it without
     * a null check.
     */
    public void loadKeyboard2(EditorInfo editorInfo, boolean restarting) {
        Logger.log("xthkb", "BoardInputModule loadKeyboard()");
        SettingManager manager = (SettingManager) ModuleLocator.getService(ServiceType.SERVICE_SETTING);
        Context context = FeatureManager.getContext();

        KeyboardSet.Builder builder = new KeyboardSet.Builder(context, editorInfo);
        builder.setKeyboardSize(SettingManager.getKeyboardWidth(context.getResources(), context),
                SettingManager.getKeyboardHeight(context));
        builder.setSubtype(o_2.c().a());
        // Options in order: the shortcut option for this editor, a fixed true, whether more than
        // one subtype is enabled (two enabled give true, one gives false), the row option read
        // from the default shared preferences, and the layout option.
        builder.setOptions(manager.getShortcutOption(editorInfo), true,
                SubtypeManager.getInstance().getEnabledSubtypes().size() > 1,
                SettingManager.getRowOption(PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getInstance().getContext())),
                SettingManager.getLayoutOption(context));

        // Stored before the controller reloads, so getKeyboardSet already returns the new set
        // during the reload.
        keyboardSet = builder.build();
        if (keyboardController != null) {
            keyboardController.reload(restarting);
        }
        inputPresenter.refresh();
    }

    public void setKeyboardListener(EmbeddedNativeAd listener) {
        keyboardController.setListener(listener);
    }

    /**
     * Replaces whatever the top container held; a null view only empties it, and the content type
     * id is recorded in both cases.
     */
    public void setTopView(View v, int contentTypeId) {
        topContainer.removeAllViews();
        if (v != null) {
            topContainer.addView(v);
        }
        FeatureManager.setTopContentType(contentTypeId);
    }

    void clearKeyboard() {
        if (keyboardController != null) {
            keyboardController.clear();
        }
    }

    /**
     * Leaves the one-hand layout: hides both bars, sets the views back to full width, then reloads
     * the keyboard at that size.
     */
    public void reloadKeyboard() {
        if (oneHandLeft != null) {
            oneHandLeft.setVisibility(View.GONE);
            oneHandRight.setVisibility(View.GONE);
        }
        resetLayoutWidth();
        loadKeyboard2(EditorInfoHolder.getInstance().getEditorInfo(), false);
        KeyboardLayoutHelper.refresh();
    }
}
