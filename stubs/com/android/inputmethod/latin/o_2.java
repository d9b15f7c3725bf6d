// Stand-in for the keyboard engine's subtype switcher, known to the app by its shortened name:
// c() is the switcher, a() the current subtype.
package com.android.inputmethod.latin;

import com.bralerix.subtype.Subtype;
import com.bralerix.subtype.SubtypeManager;

public final class o_2 {
    private static final o_2 INSTANCE = new o_2();

    public static o_2 c() {
        return INSTANCE;
    }

    public Subtype a() {
        return SubtypeManager.getInstance().getCurrentSubtype();
    }
}
