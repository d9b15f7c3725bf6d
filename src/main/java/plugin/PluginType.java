package plugin;

/** The kind of keyboard plugin that runs while the fun panel is shown (animated emoji). */
public final class PluginType {
    private PluginType() {
    }
}
