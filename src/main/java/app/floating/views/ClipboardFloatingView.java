/*
 * Builds the floating clipboard panel: a count label, a clear-all icon, an enable switch, a
 * one-time tip banner and bubble, and a guide overlay shown while clipboard capture is off.
 * createView registers a count listener on ClipboardManager2. That listener posts each new count
 * to the UI thread, where updateCount enables or dims the clear icon. Tapping clear opens a
 * confirmation popup over the keyboard, and confirming posts CLIPBOARD_CLEAR on EventBus. Switch
 * changes log analytics, toggle the guide overlay and pass the new state to the manager. Stored
 * preferences keep the banner and the bubble from coming back once seen.
 */
package app.floating.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.widget.bubble.BubbleConfig;
import com.bralerix.widget.bubble.BubbleLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import event.EmojiEvent;

import em.DimenUtils;
import prefs.PreferenceHelper;

import theme.ThemeManager;

import org.greenrobot.eventbus.EventBus;

import feature.FeatureManager;

import module.BaseModule;

import tk.Analytics;
import tk.ClipboardManager2;

import appcontext.AppContextHolder;

import analytics.AnalyticsEvents;

public class ClipboardFloatingView extends BaseModule {
    private CheckBox clipboardSwitch;
    private BubbleLayout bubbleLayout;
    private ClipboardManager2 clipboardManager;
    private TextView countText;
    private ImageView clearIcon;
    private View tipView;
    private View rootView;
    private PopupWindow popup;

    /**
     * Preference key whose stored value defaults to true, meaning the bubble tip is still pending.
     * showTip() writes false to it.
     */
    private final String tipPrefKey = "clipboard_switch_tip";

    private View guideView = null;
    /**
     * In-memory copy of that preference. It is cleared as soon as the bubble is shown, so later
     * banner taps do not show it again.
     */
    private boolean showTip = false;

    /**
     * A positive count gives full opacity and a click handler. A count of 0 gives half opacity and
     * no handler, so tapping the icon does nothing. Example: 3 items enable the icon, an empty
     * list dims it.
     */
    private void updateCount(int count) {
        boolean enable = count > 0;
        if (clearIcon != null) {
            clearIcon.setAlpha(enable ? 1f : .5f);
            if (enable) {
                clearIcon.setOnClickListener(this::onClearIconClick);
            } else {
                clearIcon.setOnClickListener(null);
            }
        }

        if (countText != null) {
            countText.setText(countText.getResources().getString(R.string.clipboard_count, count));
        }
    }

    @Override
    public boolean isPanelShown() {
        // Depends on createView having run, since rootView is only assigned there.
        return rootView.isShown();
    }

    @Override
    public boolean onBackPressed() {
        // While the confirmation popup is open, back closes it and is consumed.
        if (popup != null && popup.isShowing()) {
            dismissConfirm();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public View createView(ViewGroup parentView) {
        rootView = View.inflate(parentView.getContext(), R.layout.layout_float_clipboard_clear, null);
        clearIcon = rootView.findViewById(R.id.iv_float_clipboard_clear);
        ImageView switchIcon = rootView.findViewById(R.id.iv_switch_clipboard_enable);
        countText = rootView.findViewById(R.id.tv_float_clipboard_count);
        bubbleLayout = rootView.findViewById(R.id.bubble_container);
        clipboardSwitch = rootView.findViewById(R.id.switch_clipboard_enable);

        int color = ThemeManager.getInstance().getThemeColor("colorSuggested", Color.DKGRAY);
        clearIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        switchIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        countText.setTextColor(color);

        // First-run flag read from the app-wide context. The first time the panel is built, the
        // flag is set and the banner is shown, and the bubble waits until the banner is tapped. On
        // later builds the bubble is posted directly, if it is still pending.
        boolean isShow = PreferenceHelper.getBoolean(AppContextHolder.getInstance().getContext(), "is_show_clipboard_tip", false);
        showTip = PreferenceHelper.getBoolean(parentView.getContext(), tipPrefKey, true);
        if (!isShow) {
            PreferenceHelper.putBoolean(AppContextHolder.getInstance().getContext(), "is_show_clipboard_tip", true);
            tipView = rootView.findViewById(R.id.ll_clipboard_tip);
            tipView.setVisibility(View.VISIBLE);
            tipView.setOnClickListener(this::onTipClick);
        } else if (showTip) {
            rootView.post(this::showTip);
        }

        clipboardManager = ClipboardManager2.getInstance();
        updateCount(clipboardManager.getItems().size());
        // Count changes reach updateCount through onClipboardChanged, which posts them onto
        // rootView.
        clipboardManager.setOnCountChangedListener(this::onClipboardChanged);

        boolean enabled = clipboardManager.isEnabled();
        clipboardSwitch.setChecked(enabled);
        clipboardSwitch.setOnCheckedChangeListener(this::onSwitchChanged);

        // When capture is off, the guide overlay covers the panel and the clear icon is disabled.
        if (!enabled) {
            showGuide();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        ClipboardManager2 clipboardManager = this.clipboardManager;
        if (clipboardManager != null) {
            clipboardManager.release();
        }
    }

    private void onSwitchChanged(CompoundButton button, boolean checked) {
        logToggle(checked);
        // When turning on, the clear icon regains click handling and its opacity again reflects
        // whether there are items to clear.
        if (checked) {
            clearIcon.setEnabled(true);
            clearIcon.setAlpha(clipboardManager != null && clipboardManager.getItems().size() > 0 ? 1f : .5f);
        }
        if (clipboardManager == null) {
            return;
        }
        // Each change flips the guide: a visible guide is hidden and a hidden one is shown.
        // Starting disabled with the guide up, checking the switch hides the guide.
        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
        } else {
            showGuide();
        }
        clipboardManager.setEnabled(checked);
    }

    private void onClearIconClick(View v) {
        showConfirmDialog();
        logDeleteAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissConfirm();
    }

    private void logToggle(boolean state) {
        AnalyticsEvents.ClipboardBuilder builder = AnalyticsEvents.builder();
        builder.put("state", state ? "on" : "off");
        Analytics.getInstance().logEventWithExtras("copy_paste_toggle", builder.build(), 2);
    }

    private void logDeleteAll() {
        Analytics.getInstance().logEvent("copy_paste_tip".concat("_").concat("delete_all"), 2);
    }

    /**
     * Any exception from dismiss is ignored, and popup is set to null only when dismiss returns
     * normally.
     */
    private void dismissConfirm() {
        try {
            if (popup != null) {
                popup.dismiss();
                popup = null;
            }
        } catch (Exception e) {
        }
    }

    private void showConfirmDialog() {
        // Guards against stacking a second popup. Without an attached keyboard view there is
        // nothing to cover, so the method returns.
        if (popup != null && popup.isShowing()) {
            return;
        }

        View keyboardView = FeatureManager.getKeyboardView();
        if (keyboardView == null) {
            return;
        }

        View contentView = View.inflate(AppContextHolder.getInstance().getContext(), R.layout.view_popup_permission_request, null);
        TextView contentText = contentView.findViewById(R.id.content);
        TextView btnOK = contentView.findViewById(R.id.positive_button);
        TextView btnCancel = contentView.findViewById(R.id.negative_button);
        TextView title = contentView.findViewById(R.id.title);
        btnOK.setTextColor(LatinIME.q().getResources().getColor(R.color.accent_color));
        btnCancel.setTextColor(LatinIME.q().getResources().getColor(R.color.accent_color));
        btnOK.setAllCaps(false);
        btnCancel.setAllCaps(false);
        title.setText(R.string.clear_all);
        contentText.setText(R.string.confirm_clear_clipboard);
        btnOK.setText(R.string.dialog_yes);
        btnCancel.setText(R.string.dialog_cancel);

        btnOK.setOnClickListener(this::onClearConfirm);
        btnCancel.setOnClickListener(this::onCancelClick);

        // Full width and the keyboard's height, shown at the keyboard's window coordinates with no
        // gravity, so the dialog sits exactly over the keyboard.
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, keyboardView.getHeight());
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        int[] location = new int[2];
        keyboardView.getLocationInWindow(location);

        popup.showAtLocation(keyboardView,
                0, location[0], location[1]);
    }

    /**
     * Setting this no-op listener makes the guide clickable, so taps on it are absorbed instead of
     * reaching views beneath it.
     */
    private static void onGuideClick(View v) {
    }

    private void onToggleClick(View v) {
        if (clipboardSwitch == null) {
            return;
        }
        // performClick toggles the CheckBox, which in turn runs onSwitchChanged just as a direct
        // tap would.
        clipboardSwitch.performClick();
    }

    private void onClearConfirm(View v) {
        dismissConfirm();
        // The clearing itself is left to whichever EventBus subscriber handles CLIPBOARD_CLEAR.
        EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.CLIPBOARD_CLEAR));
    }

    private void onCancelClick(View v) {
        dismissConfirm();
    }

    /**
     * The clear icon is dimmed and disabled each time the guide appears.
     */
    private void showGuide() {
        clearIcon.setEnabled(false);
        clearIcon.setAlpha(0.5f);
        // A ViewStub can only be inflated once, so later calls reuse the cached guide and only
        // make it visible again.
        if (guideView != null) {
            guideView.setVisibility(View.VISIBLE);
            return;
        }

        Context context = AppContextHolder.getInstance().getContext();
        ViewStub viewStub = rootView.findViewById(R.id.view_stub_resource_download_size);
        guideView = viewStub.inflate();
        guideView.setOnClickListener(ClipboardFloatingView::onGuideClick);
        View guideLayout = guideView.findViewById(R.id.cl_clipboard_switch_guide);
        View turnOn = guideView.findViewById(R.id.tv_guide_turn_on);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
        int screenWidth = FeatureManager.getKeyboardWidth();
        // The guide fills the keyboard minus the suggestion strip. For example, an 800 px keyboard
        // with a 120 px strip gives a 680 px guide.
        int guideLayoutHeight = FeatureManager.getKeyboardHeight() - context.getResources().getDimensionPixelSize(R.dimen.suggestions_strip_height);
        layoutParams.width = screenWidth;
        layoutParams.height = guideLayoutHeight;
        guideLayout.setLayoutParams(layoutParams);

        turnOn.setOnClickListener(this::onToggleClick);
    }

    private void onTipClick(View v) {
        tipView.setVisibility(View.GONE);
        // The banner comes first, and the bubble follows only if it is still pending.
        if (showTip) {
            rootView.post(this::showTip);
        }
    }

    private void showTip() {
        // The flag is cleared before building the bubble, so overlapping posts cannot show it
        // twice.
        showTip = false;

        Context context = AppContextHolder.getInstance().getContext();
        View contentView = View.inflate(context, R.layout.layout_clipboard_switch_tip, null);

        BubbleConfig config = bubbleLayout.createBubble(contentView);
        // The bubble is not cancelable and points at the enable switch.
        config.setCancelable(false);
        config.setAnchorView(clipboardSwitch);
        config.setArrowSize(20, 12);
        config.setCornerRadius(DimenUtils.dpToPx(context, 4.0f));
        config.setBubbleColor(ContextCompat.getColor(context, R.color.clipboard_switch_tip_bg));
        config.setOffset(DimenUtils.dpToPx(context, 5f), DimenUtils.dpToPx(context, 4.0f));
        config.show();

        // only show once
        PreferenceHelper.putBoolean(context, tipPrefKey, false);
    }

    /**
     * Counts arriving before createView, when rootView is still null, are dropped. Later counts
     * are posted to run on the UI thread.
     */
    private void onClipboardChanged(final int count) {
        if (rootView != null) {
            rootView.post(() -> onCountChanged(count));
        }
    }

    private void onCountChanged(final int count) {
        updateCount(count);
    }
}
