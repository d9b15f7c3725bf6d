// Stand-in for the vendor keyboard SDK's module registry (com.kika.modulesystem.SystemContext).
package com.kika.modulesystem;

import com.kika.kikaguide.moduleBussiness.sound.SoundService;

/** Hands out the keyboard modules' services by name; only the key-sound service ("kika_sound"). */
public class SystemContext {
    private static final SystemContext INSTANCE = new SystemContext();
    private final SoundService soundService = new SoundService();

    public static SystemContext getInstance() {
        return INSTANCE;
    }

    /** Null for names no module serves. */
    public Object getSystemService(String name) {
        return "kika_sound".equals(name) ? soundService : null;
    }
}
