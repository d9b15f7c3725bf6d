package sound;

import com.kika.kikaguide.moduleBussiness.sound.model.Sound;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appcontext.AppContextHolder;

/**
 * The keyboard's key sounds: the sound in use, where sound packs are downloaded and unpacked
 * (files/sounds/NAME.zip, files/sounds/NAME/), and the packs installed so far.
 */
public class SoundManager {
    private static final SoundManager INSTANCE = new SoundManager();

    private final Map<String, Sound> installed = new LinkedHashMap<>();
    private Sound current;

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    private File root() {
        File dir = new File(AppContextHolder.getContext().getFilesDir(), "sounds");
        dir.mkdirs();
        return dir;
    }

    private static String nameOf(Sound sound) {
        return sound.name == null ? "" : sound.name;
    }

    /** Where the pack's zip is downloaded. */
    public String getFilePath(Sound sound) {
        return new File(root(), nameOf(sound) + ".zip").getAbsolutePath();
    }

    public String getSoundFilePath(Sound sound) {
        return getFilePath(sound);
    }

    /** The folder the pack is unpacked into. */
    public String getUnzipPath(Sound sound) {
        return new File(root(), nameOf(sound)).getAbsolutePath();
    }

    /** Built-in sounds always are; others once their folder holds files. */
    public boolean isDownloaded(Sound sound) {
        if (sound.type != 5) return true;
        String[] files = new File(getUnzipPath(sound)).list();
        return files != null && files.length > 0;
    }

    public synchronized void saveSound(Sound sound) {
        installed.put(nameOf(sound), sound);
    }

    public synchronized List<Sound> getInstalledSounds() {
        return new ArrayList<>(installed.values());
    }

    /** The sound the keys make from now on; null for none. */
    public synchronized void setSound(Sound sound) {
        current = sound;
    }

    public synchronized Sound getSound() {
        return current;
    }

    /** Lets go of the sound in use. */
    public synchronized void release() {
        current = null;
    }
}
