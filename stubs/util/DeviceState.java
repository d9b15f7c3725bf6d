// Stand-in for the keyboard engine's device check: low-memory devices get no heavy effects.
package util;

import android.app.ActivityManager;
import android.content.Context;

import appcontext.AppContextHolder;

public final class DeviceState {
    public static boolean isRestricted() {
        ActivityManager am = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am == null || am.isLowRamDevice();
    }

    private DeviceState() {
    }
}
