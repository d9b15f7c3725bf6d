// Stand-in for the keyboard engine's input method service (LatinIME): it only keeps the running
// instance, so screens can reach the app's keyboard while it is shown.
package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;

import androidx.annotation.Nullable;

public class LatinIME extends InputMethodService {

    @Nullable
    private static LatinIME instance;

    /** The running keyboard service, or null while the app's keyboard is not running. */
    @Nullable
    public static LatinIME getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
