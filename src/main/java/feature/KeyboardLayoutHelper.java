package feature;

/** Lays the input view out again after the keyboard was rebuilt or resized. */
public final class KeyboardLayoutHelper {
    public static void refresh() {
        FeatureManager.requestLayout();
    }

    private KeyboardLayoutHelper() {
    }
}
