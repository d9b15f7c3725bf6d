/*
 * Builds and runs the keyboard's fun panel: a container of tabs between an optional top bar and a
 * bottom strip of tab buttons, shown as a single-instance panel. The intent's "source" extra is
 * read in onIntentReceived or onNewIntent. Once the views exist, switchToTargetTab opens the
 * matching tab and clears the extra so it acts once. The container reports tab changes through
 * onFunTypeChanged, which keeps funType, the top bar and the tab-show analytics in step. Each
 * onShow queues refreshEmojiBoard as background work and keeps its id so onDestroy can cancel it;
 * most panel changes go out as EmojiEvent posts on the default EventBus.
 */
package app.board;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.GravityCompat;

import com.kika.modulesystem.workman.WorkMan;
import com.kika.modulesystem.workman.WorkMode;
import com.bralerix.inputmethod.keyboard.ui.model.fun.EmojiModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.presenter.board.BoardBgPresenter;
import com.bralerix.inputmethod.keyboard.ui.view.fun.FunBottomView;
import com.bralerix.inputmethod.keyboard.ui.view.fun.FunContainerLayout;
import com.bralerix.inputmethod.keyboard.ui.view.fun.FunContainerView;
import com.bralerix.inputmethod.keyboard.ui.view.fun.FunTopView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import analytics.AnalyticsEvents;
import appcontext.AppContextHolder;
import config.DevFlags;
import event.EmojiEvent;
import feature.FunTopFeature;
import language.LanguageUtils;
import locator.ModuleLocator;
import locator.ServiceType;
import feature.FeatureManager;
import manager.FunViewFactory;
import module.BaseModule;
import cj.PluginManager;
import plugin.PluginType;
import kj.SearchManager;
import session.SessionTracker;
import settings.EmojiService;
import setting.SettingManager;
import tk.Analytics;
import stats.EventStatistics;
import theme.ThemeManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the emoji, britenix, sticker and related tabs as a single-instance panel. It keeps funType
 * in step with the visible tab so the background refresh and the analytics see the tab the user is
 * on.
 */
public class BoardEmojiModule extends BaseModule implements FunContainerView.OnFunTypeChangedListener {
    /**
     * Created in onCreateView; onShow switches it to blur, so onShow needs onCreateView to have
     * run first.
     */
    private BoardBgPresenter bgPresenter;
    private FunContainerView funContainer;
    private FunTopView topView;
    private BasePresenter presenter;
    /**
     * Latest intent received; switchToTargetTab removes its extras once they have been acted on.
     */
    private Intent intent;
    /**
     * The intent's "source" extra; it stays set until switchToTargetTab consumes it, and a null
     * intent leaves the previous value in place.
     */
    private String source;
    /**
     * Id of the refresh work queued in onShow, cancelled in onDestroy; each onShow overwrites it,
     * so only the latest submission is cancelled.
     */
    private int taskId;
    /**
     * Tab last reported by the container, starting at emoji; trackTabShow and refreshEmojiBoard
     * both read it.
     */
    private FunModel.FunType funType = FunModel.FunType.FUN_TYPE_EMOJI;

    /**
     * Runs on the IO work mode from onShow. The stored language is reset, along with the emoji
     * service, only when it is non-empty, not supported and neither "default" nor "system". For
     * example, "xx" rejected by the language check is reset, while "System" is kept because the
     * compare ignores case. It then closes an open search and posts the show events, adding the
     * top-view event only while the emoji tab is current.
     */
    private void refreshEmojiBoard(Class cls) {
        SettingManager settings = (SettingManager) ModuleLocator.getModule(ServiceType.SERVICE_SETTING);
        String lang = settings.getLanguage();
        if (TextUtils.isEmpty(lang)) {
            lang = "";
        }
        if (!TextUtils.isEmpty(lang) && !LanguageUtils.isSupportedLanguage(AppContextHolder.getInstance().getContext(), lang) && !"default".equalsIgnoreCase(lang) && !"system".equalsIgnoreCase(lang)) {
            settings.resetLanguage();
            EmojiService service = (EmojiService) ModuleLocator.getModule(ServiceType.SERVICE_EMOJI);
            service.reset(true);
        }
        if (SearchManager.getInstance().isShowing()) {
            EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.FUNCTION_CLOSE_SEARCH));
        }
        if (FunModel.FunType.FUN_TYPE_EMOJI == this.funType) {
            EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.FUN_EMOJI_TOP_VIEW_SHOW));
        }
        EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.FUN_EMOJI_VIEW_SHOW));
        EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.FUN_REFRESH_EMOJI_THEME_RECOMMEND));
    }

    private void switchToTargetTab() {
        if (DevFlags.debug) {
            Log.i("BoardEmojiModule", "switchToTargetTabView: source = " + this.source);
        }
        if (TextUtils.isEmpty(this.source)) {
            return;
        }
        // Both halloween sources open one tab and the kaoMji source opens britenix; any other
        // source switches nothing but is still cleared below.
        switch (this.source) {
            case "keyboard_pick_halloween":
            case "keyboard_toolbar_halloween":
                switchToHalloween();
                break;
            case "keyboard_toolbar_kaoMji":
                switchToBritenix();
                break;
            case "toolbar_sticker":
                switchToSticker();
                break;
            default:
                break;
        }
        // Clearing the extra and the field makes the switch happen once per intent, so a later
        // onNewIntent keeps the user's tab; with a null intent the source is kept.
        if (this.intent != null) {
            this.intent.removeExtra("source");
            this.source = null;
        }
    }

    /**
     * The container is handed the intent before the tab is shown; the posted event carries the
     * same tab so the bottom strip's selection follows it.
     */
    private void switchToBritenix() {
        this.funContainer.setIntent(this.intent);
        this.funContainer.showFunType(FunModel.FunType.FUN_TYPE_BRITENIX, null, false);
        EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.FUN_BOTTOM_CHECK_SELECT, FunModel.FunType.FUN_TYPE_BRITENIX));
    }

    private void switchToSticker() {
        this.funContainer.setIntent(this.intent);
        this.funContainer.showFunType(FunModel.FunType.FUN_TYPE_STICKER, null, false);
        EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.FUN_BOTTOM_CHECK_SELECT, FunModel.FunType.FUN_TYPE_STICKER));
    }

    /**
     * Uses setFunType rather than showFunType, unlike the other two tabs. The pick-source check
     * must come before source is cleared below, and this path also drops the "festival" extra,
     * which switchToTargetTab leaves alone.
     */
    private void switchToHalloween() {
        this.funContainer.setIntent(this.intent);
        this.funContainer.setFunType(FunModel.FunType.FUN_TYPE_HALLOWEEN, false);
        EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.FUN_BOTTOM_CHECK_SELECT, FunModel.FunType.FUN_TYPE_HALLOWEEN));
        if ("keyboard_pick_halloween".equals(this.source)) {
            resetHalloweenTab();
        }
        if (this.intent != null) {
            this.intent.removeExtra("source");
            this.intent.removeExtra("festival");
            this.source = null;
        }
    }

    private void resetHalloweenTab() {
    }

    /**
     * Only the emoji, sticker, gif and emoticon tabs log a show event, and emoticon is logged as
     * "zallerio". A null funType or any other type logs nothing.
     */
    private void trackTabShow() {
        if (this.funType == null) {
            return;
        }
        AnalyticsEvents.ClipboardBuilder b = AnalyticsEvents.newBuilder();
        switch (this.funType) {
            case FUN_TYPE_EMOJI:
                b.put("tab", "emoji");
                Analytics.getInstance().logEvent("kb_emoji_tab_show", b.build(), 2);
                return;
            case FUN_TYPE_STICKER:
                b.put("tab", "sticker");
                Analytics.getInstance().logEvent("kb_sticker_tab_show", b.build(), 2);
                return;
            case FUN_TYPE_GIF:
                b.put("tab", "gif");
                Analytics.getInstance().logEvent("kb_gif_tab_show", b.build(), 2);
                return;
            case FUN_TYPE_EMOTICON:
                b.put("tab", "zallerio");
                Analytics.getInstance().logEvent("kb_zallerio_tab_show", b.build(), 2);
                return;
            default:
                return;
        }
    }

    /**
     * Theme value for the bottom strip; falls back to 0, a fully transparent colour, when the
     * theme has none.
     */
    private int getBottomBgColor() {
        return ThemeManager.getInstance().getInt("emojiBottomgBgColor", 0);
    }

    /**
     * Called by the container on a tab change; the field is stored first because trackTabShow
     * reads it rather than curType.
     */
    @Override
    public void onFunTypeChanged(FunModel.FunType previousType, FunModel.FunType curType) {
        this.funType = curType;
        if (this.topView != null) {
            this.topView.setFunType(curType);
        }
        EventStatistics.getInstance().recordFunType(curType);
        trackTabShow();
    }

    /**
     * View.isShown is true only when the container and all its ancestors are visible and attached,
     * so this is false before onCreateView.
     */
    @Override
    public boolean isPanelShown() {
        return this.funContainer != null && this.funContainer.isShown();
    }

    @Override
    public BaseModule.PanelMode getPanelMode() {
        return BaseModule.PanelMode.SINGLEINSTANCE;
    }

    /**
     * Resets the session tracker and stores the intent; the tab switch itself happens later, in
     * onCreateView or onNewIntent.
     */
    @Override
    public void onIntentReceived(Intent intent) {
        SessionTracker.reset();
        this.intent = intent;
        if (intent != null) {
            this.source = intent.getStringExtra("source");
        }
    }

    @Override
    public View onCreateView(ViewGroup viewGroup) {
        Context context = FeatureManager.getContext();
        // -1 is MATCH_PARENT, so the root fills its parent.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -1);
        FunContainerLayout rootLayout = new FunContainerLayout(context);
        rootLayout.setLayoutParams(flp);
        // The top bar is optional; without it no view carries fun_top_view, and the container's
        // BELOW rule finds no anchor.
        if (FunTopFeature.isEnabled()) {
            FunTopFeature.init();
            this.topView = (FunTopView) View.inflate(context, R.layout.keyboard_fun_top_view, null);
            RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
            // Rule 10 is ALIGN_PARENT_TOP with -1 meaning true; the -2 height is WRAP_CONTENT.
            topLayoutParams.addRule(10, -1);
            this.topView.setLayoutParams(topLayoutParams);
            this.topView.setId(R.id.fun_top_view);
            rootLayout.addView(this.topView);
        }
        // The bottom strip is a fixed-height row: left item, a weighted scrolling tab list, then
        // the right item.
        int bottomHeight = viewGroup.getResources().getDimensionPixelOffset(R.dimen.keyboard_fun_container_bottom_height);
        LinearLayout bottomrl = new LinearLayout(viewGroup.getContext());
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(-1, bottomHeight);
        bottomrl.setId(R.id.bottom_view);
        // Rule 12 is ALIGN_PARENT_BOTTOM.
        rl.addRule(12);
        bottomrl.setLayoutParams(rl);
        bottomrl.setBackgroundColor(getBottomBgColor());
        FunModel leftModel = FunViewFactory.getLeftModel();
        View leftView = FunViewFactory.createItemView(leftModel, viewGroup.getContext());
        FunViewFactory.bindItemView(leftView, leftModel);
        bottomrl.addView(leftView);
        HorizontalScrollView scrollView = new HorizontalScrollView(viewGroup.getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        // Weight 1 gives the scroll view the width left after the two side items.
        layoutParams.weight = 1.0f;
        scrollView.setLayoutParams(layoutParams);
        FunBottomView bottomView = new FunBottomView(viewGroup.getContext());
        bottomView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        bottomView.setItems(FunViewFactory.getBottomItems());
        scrollView.addView(bottomView);
        bottomrl.addView(scrollView);
        FunModel rightModel = FunViewFactory.getRightModel();
        View rightView = FunViewFactory.createItemView(rightModel, viewGroup.getContext());
        ((LinearLayout.LayoutParams) rightView.getLayoutParams()).gravity = GravityCompat.END;
        FunViewFactory.bindItemView(rightView, rightModel);
        bottomrl.addView(rightView);
        rootLayout.addView(bottomrl);
        this.funContainer = new FunContainerView(viewGroup.getContext());
        this.funContainer.setVisibility(0);
        this.funContainer.setId(R.id.container_view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        // Rule 2 is ABOVE and rule 3 is BELOW, so the container fills the space between the bottom
        // strip and the top bar.
        params.addRule(2, R.id.bottom_view);
        params.addRule(3, R.id.fun_top_view);
        this.funContainer.setLayoutParams(params);
        // Set before handleIntent and the tab switch so any tab change they cause reaches
        // onFunTypeChanged.
        this.funContainer.setOnFunTypeChangedListener(this);
        rootLayout.addView(this.funContainer);
        this.funContainer.handleIntent(this.intent);
        this.bgPresenter = new BoardBgPresenter();
        this.presenter = new BasePresenter(rootLayout);
        this.presenter.setBackgroundPresenter(this.bgPresenter).setListener(null);
        // Opens the tab named by the source, then logs a show for whatever funType holds at that
        // point.
        switchToTargetTab();
        trackTabShow();
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        if (this.funContainer != null) {
            this.funContainer.release();
        }
        this.presenter.onDestroy();
        EmojiModel.cancelEmojiPop();
        WorkMan.getInstance().cancel(this.taskId);
    }

    /**
     * Like onIntentReceived without the session reset, but the views exist, so the tab switch and
     * the show log run at once.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
        if (intent != null) {
            this.source = intent.getStringExtra("source");
        }
        switchToTargetTab();
        trackTabShow();
    }

    /**
     * Plugins are stopped only when their type is enabled; the hide event is posted last.
     */
    @Override
    public void onHide() {
        if (this.funContainer != null) {
            this.funContainer.onHide();
        }
        if (PluginManager.getInstance().isEnabled(PluginType.class)) {
            PluginManager.getInstance().stopAll();
        }
        EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.FUN_EMOJI_VIEW_HIDE));
    }

    /**
     * The emoji popup appears only while the emoji tab is current.
     */
    @Override
    public void onShow() {
        this.bgPresenter.switchToBlur();
        if (this.funContainer != null) {
            this.funContainer.onShow();
            if (this.funContainer.getCurrentFunType() == FunModel.FunType.FUN_TYPE_EMOJI) {
                EmojiModel.showPop();
            }
        }
        // The refresh runs on the IO work mode, off this call; its id is kept for onDestroy.
        this.taskId = WorkMan.getInstance().obtain(Void.class).submit(WorkMode.IO(), cls -> refreshEmojiBoard(cls));
        if (this.topView != null) {
            this.topView.onShow();
        }
    }
}
