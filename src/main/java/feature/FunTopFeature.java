package feature;

import config.ConfigStore;

/** The strip over the fun panel, switched on by the remote setting "kb_fun_top_enable". */
public final class FunTopFeature {
    private static boolean initialized;

    public static boolean isEnabled() {
        return "true".equals(ConfigStore.getInstance().getString("kb_fun_top_enable"));
    }

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private FunTopFeature() {
    }
}
