// Stand-in for the keyboard engine's keyboard listener (its name in the app comes from a renamer):
// told each time the keyboard view gets a new keyboard.
package com.bralerix.inputmethod.keyboard;

public interface EmbeddedNativeAd {
    void onKeyboardChanged(Keyboard keyboard);
}
