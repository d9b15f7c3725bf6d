/*
 * Drives a press-and-hold repeat that sends emoji views to the floating emoji module. show()
 * stores the view, target and callback, marks the manager visible and starts clickRunnable on the
 * main looper. Each tick of clickRunnable calls the callback, attaches the view to the module and
 * reposts itself after the current delay. A second runnable cuts that delay from 200 ms by 20 ms
 * every 300 ms until it reaches 80 ms, so the repeat speeds up the longer it is held. After
 * visibility is set false, the next tick restores 200 ms and drops the handler, target, callback
 * and view reference.
 */
package app.floating;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import event.EmojiEvent;

import org.greenrobot.eventbus.EventBus;

import feature.FeatureManager;

import action.ActionSource;

import ui.FloatingTarget;

import app.floating.views.EmojiFloatingView;

public class FloatingManager {
    /**
     * Milliseconds between repeat ticks. It starts at 200, is lowered by delayRunnable, and is
     * reset to 200 by clickRunnable once the repeat stops.
     */
    private long delay = 200;
    private ClickCallback listener;
    /**
     * Doubles as the repeat's run flag: clickRunnable keeps rescheduling itself only while this is
     * true.
     */
    private AtomicBoolean visible = new AtomicBoolean(false);
    /**
     * Counts emojis attached since the last notified hide. showEmojiAt raises it and
     * updateVisible(false, true) sets it back to 0.
     */
    private AtomicInteger count = new AtomicInteger(0);
    /**
     * Created lazily in show() on the main looper, so both runnables run on the UI thread. It is
     * set to null when the loop ends, and ticks still queued after that return at once.
     */
    private Handler handler;
    private FloatingTarget target;
    private WeakReference<View> viewRef;

    // Shortens the repeat delay step by step until it reaches 80 ms.
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            Handler handler1 = handler;
            if (handler1 == null) {
                return;
            }
            // Worked steps: 200, 180, 160, 140, 120, 100, 80. That is six steps 300 ms apart,
            // after which the runnable stops posting itself.
            long delay = FloatingManager.getInstance().getDelay();
            if (delay == 80) {
                return;
            }
            FloatingManager.getInstance().setDelay(delay - 20);
            handler1.postDelayed(this, 300);
        }
    };

    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            Handler handler1 = FloatingManager.this.handler;
            if (handler1 == null) {
                return;
            }
            if (FloatingManager.getInstance().isVisible()) {
                // If any of these is null, the tick returns without reposting, which ends the loop
                // while visible is still true.
                if (target == null || viewRef == null || listener == null) {
                    return;
                }
                listener.onClick(target);
                FloatingManager.getInstance().showEmojiAt(viewRef.get());
                // Reads the delay again on every tick, so a cut made by delayRunnable applies from
                // the next repeat onward.
                handler1.postDelayed(this, FloatingManager.getInstance().getDelay());
                return;
            }
            // Teardown path, reached on the first tick after visibility goes false. It resets the
            // delay for the next press and clears every reference show() stored.
            FloatingManager.getInstance().setDelay(200);
            handler1.removeCallbacks(this);
            FloatingManager.this.handler = null;
            FloatingManager.this.target = null;
            FloatingManager.this.listener = null;
            if (FloatingManager.this.viewRef != null) {
                FloatingManager.this.viewRef.clear();
                FloatingManager.this.viewRef = null;
            }
        }
    };

    private static volatile FloatingManager instance;

    /**
     * Shows the module before fetching it, so getModule can return the instance whose createView
     * has run. The count is raised only when that instance exists.
     */
    private void showEmojiAt(View view) {
        if (view == null) {
            return;
        }
        FeatureManager.showModule(ActionSource.FLOATING_EMOJI);
        EmojiFloatingView view1 = (EmojiFloatingView) FeatureManager.getModule(ActionSource.FLOATING_EMOJI);
        if (view1 == null) {
            return;
        }
        incrementCount();
        view1.attachView(view);
    }

    /**
     * Double-checked lazy creation. The volatile field makes the fully built instance visible to
     * other threads.
     */
    public static FloatingManager getInstance() {
        if (instance == null) {
            synchronized (FloatingManager.class) {
                if (instance == null) {
                    instance = new FloatingManager();
                }
            }
        }
        return instance;
    }

    public int getCount() {
        return count.get();
    }

    public long getDelay() {
        return delay;
    }

    public void incrementCount() {
        count.incrementAndGet();
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isVisible() {
        return visible != null && visible.get();
    }

    public void setDelay(long value) {
        delay = value;
    }

    public void setVisible(boolean visible) {
        updateVisible(visible, true);
    }

    /**
     * When notify is false, only the flag changes: the module stays up, the count is kept and no
     * event is posted. A notified hide also hides the module and resets the count. Every notified
     * change, show or hide, posts FLOATING_EMOJI_STATE_CHANGE.
     */
    public void updateVisible(boolean visible, boolean notify) {
        AtomicBoolean atomicBoolean = this.visible;
        if (atomicBoolean != null) {
            atomicBoolean.set(visible);
            if (!visible && notify) {
                FeatureManager.hideModule(ActionSource.FLOATING_EMOJI);
                count.set(0);
            }
        }
        if (notify) {
            EventBus.getDefault().post(new EmojiEvent(EmojiEvent.EventType.FLOATING_EMOJI_STATE_CHANGE));
        }
    }

    public void show(View view, FloatingTarget target, ClickCallback listener) {
        WeakReference<View> newRef;
        // A null view or target makes the whole call a no-op. The listener may be null, in which
        // case the first tick ends the loop.
        if (view != null && target != null) {
            WeakReference<View> oldRef = viewRef;
            if (oldRef != null) {
                oldRef.clear();
                viewRef = null;
            }
            newRef = new WeakReference<View>(view);
            this.viewRef = newRef;
            this.listener = listener;
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            this.target = target;
            getInstance().setVisible(true);
            // Removing before posting means a repeated show() restarts a single loop instead of
            // running two at once.
            handler.removeCallbacks(this.clickRunnable);
            handler.post(this.clickRunnable);
            // The speed-up is scheduled only while the delay is above its 80 ms floor.
            if (getInstance().getDelay() != 80) {
                handler.postDelayed(this.delayRunnable, 300);
            }
        }
    }

    public interface ClickCallback {
        void onClick(FloatingTarget target);
    }
}
