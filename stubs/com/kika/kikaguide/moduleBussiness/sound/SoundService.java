// Stand-in for the vendor keyboard SDK's key-sound service (com.kika...sound.SoundService).
package com.kika.kikaguide.moduleBussiness.sound;

import com.kika.kikaguide.moduleBussiness.sound.model.Sound;

import java.util.ArrayList;
import java.util.List;

/** The key sounds built into the keyboard: silence and the default click (both type 1). */
public class SoundService {

    public List<Sound> querySoundsFromLocal() {
        List<Sound> sounds = new ArrayList<>();
        sounds.add(builtIn("Sound Off"));
        sounds.add(builtIn("Default"));
        return sounds;
    }

    private static Sound builtIn(String name) {
        Sound sound = new Sound();
        sound.name = name;
        sound.type = 1;
        return sound;
    }
}
