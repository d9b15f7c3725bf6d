package tab;

import android.content.Context;
import android.view.ViewGroup;

/** Slides a menu panel's tab in over the pop container, and out again when the panel closes. */
public interface TabAnimator {

    /** Adds the tab titled title (its view id containerId) to container and slides it in. */
    void setup(Context context, ViewGroup container, int containerId, String title);

    /** Slides the tab out of container and removes it. */
    void dismiss(ViewGroup container);
}
