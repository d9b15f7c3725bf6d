package module;

/**
 * A module shown as a popup over the keyboard (FeatureManager puts it in the overlay, leaving
 * the board under it); back closes it.
 */
public abstract class BasePopupModule extends BaseModule {
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
