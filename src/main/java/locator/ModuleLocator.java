/*
 * Keeps one lazily made instance per ServiceType in an EnumMap; lookups and creation run under the
 * class lock, so each type is built at most once and the same object is returned after that.
 */
package locator;

import java.util.EnumMap;
import java.util.Map;

import setting.SettingManager;

/** Hands out the keyboard's shared services by type, creating each on first use. */
public final class ModuleLocator {

    private static final Map<ServiceType, Object> services = new EnumMap<>(ServiceType.class);

    private ModuleLocator() {
    }

    public static synchronized Object getService(ServiceType type) {
        Object service = services.get(type);
        if (service == null) {
            // create never returns null, so a stored entry is never rebuilt; a type without a case
            // throws and nothing is stored.
            service = create(type);
            services.put(type, service);
        }
        return service;
    }

    public static Object getModule(ServiceType type) {
        return getService(type);
    }

    private static Object create(ServiceType type) {
        switch (type) {
            case SERVICE_SETTING:
                return new SettingManager();
            case SERVICE_STATE:
                return new setting.ServiceState();
            case SERVICE_EMOJI:
                return new settings.EmojiService();
            default:
                throw new IllegalArgumentException("No service " + type);
        }
    }
}
