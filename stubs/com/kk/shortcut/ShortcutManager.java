// Stand-in for the vendor shortcut library (com.kk.shortcut): pins a launcher shortcut that opens
// an app's activity under a custom label and icon, through the platform's pinned shortcuts.
package com.kk.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.List;

public final class ShortcutManager {

    private ShortcutManager() {
    }

    /** One id per app, label and icon image, so the same icon is not pinned twice. */
    public static String buildShortcutId(String packageName, String label, String iconUrl) {
        String key = packageName + "|" + label + "|" + iconUrl;
        return "icon_" + Integer.toHexString(key.hashCode());
    }

    /** Whether a shortcut with this id is pinned on the launcher (always false before Android 8.0). */
    public static boolean isShortcutInstalled(Context context, String id) {
        android.content.pm.ShortcutManager manager = platform(context);
        if (manager == null) {
            return false;
        }
        List<ShortcutInfo> pinned = manager.getPinnedShortcuts();
        for (ShortcutInfo info : pinned) {
            if (info.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the launcher to pin a shortcut that starts activityName of packageName, shown with the
     * label and the icon bitmap. Returns false when the launcher takes no pinned shortcuts.
     */
    public static boolean addShortcut(Context context, String packageName, String label,
                                      String activityName, Bitmap icon, String iconUrl) {
        android.content.pm.ShortcutManager manager = platform(context);
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            return false;
        }
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(packageName, activityName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ShortcutInfo info = new ShortcutInfo.Builder(context, buildShortcutId(packageName, label, iconUrl))
                .setShortLabel(label)
                .setIcon(Icon.createWithBitmap(icon))
                .setIntent(launch)
                .build();
        return manager.requestPinShortcut(info, null);
    }

    private static android.content.pm.ShortcutManager platform(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        return context.getSystemService(android.content.pm.ShortcutManager.class);
    }
}
