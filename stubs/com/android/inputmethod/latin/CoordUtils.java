// Stand-in for the keyboard engine's coordinate helper: -1 marks "no coordinate".
package com.android.inputmethod.latin;

public final class CoordUtils {
    public static final int NOT_A_COORDINATE = -1;

    public static boolean isValid(int coordinate) {
        return coordinate >= 0;
    }

    private CoordUtils() {
    }
}
