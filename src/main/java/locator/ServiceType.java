package locator;

/** The keyboard-wide services ModuleLocator hands out. */
public enum ServiceType {
    SERVICE_SETTING, SERVICE_STATE, SERVICE_EMOJI
}
