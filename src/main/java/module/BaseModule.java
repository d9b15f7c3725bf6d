package module;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A keyboard module: a panel that FeatureManager creates inside the input method's view. The
 * lifecycle runs onInit, createView, onResume; then onPause/onResume as it is hidden and shown
 * again, and onDestroy when it is closed.
 */
public abstract class BaseModule {

    /** How FeatureManager keeps a module: SINGLEINSTANCE reuses one instance while it is open. */
    public enum LaunchMode { SINGLEINSTANCE, STANDARD }

    /** The same as LaunchMode, for the panel modules. */
    public enum PanelMode { SINGLEINSTANCE, STANDARD }

    private boolean shown;

    /** Builds the module's view; FeatureManager adds it to the container passed in. */
    public View createView(ViewGroup parent) {
        return onCreateView(parent);
    }

    /** The panel modules build their view here. */
    public View onCreateView(ViewGroup parent) {
        return null;
    }

    public void onInit(Intent intent) {
        onIntentReceived(intent);
    }

    /** The panel modules receive their opening intent here. */
    public void onIntentReceived(Intent intent) {
    }

    /** A module opened again while it is open gets the new intent here. */
    public void onNewIntent(Intent intent) {
    }

    public void onResume() {
        shown = true;
        onShow();
    }

    public void onPause() {
        shown = false;
        onHide();
    }

    /** The panel modules' onResume. */
    public void onShow() {
    }

    /** The panel modules' onPause. */
    public void onHide() {
    }

    public void onDestroy() {
    }

    /** True when the module handled the back key. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isVisible() {
        return shown;
    }

    public LaunchMode getType() {
        return LaunchMode.SINGLEINSTANCE;
    }

    public boolean isPanelShown() {
        return isVisible();
    }

    public PanelMode getPanelMode() {
        return PanelMode.SINGLEINSTANCE;
    }
}
