/*
 * Hosts the floating emoji layout as a keyboard module. createView registers this object with
 * EventBus and builds a FloatingEmojiLayout that is full width, as tall as the keyboard and pinned
 * to the bottom. attachView, which FloatingManager calls on each repeat tick, adds emoji views to
 * that layout. FLOATING_EMOJI_ACTION_UP events are forwarded to it on the main thread. A back
 * press or dismissLayout() dismisses the layout and drops it, after which attachView does nothing
 * until createView runs again.
 */
package app.floating.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralerix.inputmethod.keyboard.emoji.floatingemoji.FloatingEmojiLayout;

import event.EmojiEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import feature.FeatureManager;

import module.BaseModule;

public class EmojiFloatingView extends BaseModule {
    private FloatingEmojiLayout floatingLayout;

    public boolean isShown() {
        return floatingLayout != null && floatingLayout.isShowing();
    }

    @Override
    public boolean onBackPressed() {
        if (floatingLayout != null && floatingLayout.isShowing()) {
            dismissLayout();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public View createView(ViewGroup parentView) {
        // Registering here pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        floatingLayout = new FloatingEmojiLayout(parentView.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The WRAP_CONTENT height set above is replaced by the keyboard's height.
        layoutParams.height = FeatureManager.getKeyboardHeight();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        floatingLayout.setLayoutParams(layoutParams);
        floatingLayout.removeAllViews();

        return floatingLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (floatingLayout != null && floatingLayout.isShowing()) {
            FloatingEmojiLayout layout = floatingLayout;
            layout.dismiss();
        }

        floatingLayout = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing when no layout exists, whether because createView has not run or because the
     * layout was dismissed.
     */
    public void attachView(View view) {
        if (floatingLayout != null) {
            floatingLayout.addEmoji(view);
        }
    }

    public void dismissLayout() {
        if (floatingLayout != null) {
            floatingLayout.dismiss();
            // The layout is dropped after dismissing, so isShown and onBackPressed report nothing
            // showing from then on.
            floatingLayout = null;
        }
    }

    /**
     * Delivered on the main thread, so the layout is touched only from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmojiEvent event) {
        if (event.type == EmojiEvent.EventType.FLOATING_EMOJI_ACTION_UP
                && floatingLayout != null) {
            floatingLayout.onActionUp();
        }
    }
}
