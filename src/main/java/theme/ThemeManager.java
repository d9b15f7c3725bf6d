package theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralerix.service.PackThemeDownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import apk.ApkTheme;
import app.theme2.CustomTheme;
import appcontext.AppContextHolder;
import model.ThemeModel;
import prefs.PreferenceHelper;
import pack.PackTheme;
import themes.ThemeChangeNotifier;

/**
 * The keyboard's theme registry: the built-in themes, theme apps (by package), downloaded theme
 * packs and DIY themes, and which one is applied. A theme is known by its name, which is the
 * package name for a theme app or a pack.
 * <p>
 * Packs arrive as files/pack_themes/&lt;package&gt;.zip (PackThemeDownloadService) and are unpacked
 * into files/pack_themes/&lt;package&gt;/ when the registry looks at them. DIY themes are folders
 * files/custom_themes/&lt;name&gt;/. The applied theme is kept in preferences as its kind and name;
 * when nothing is applied, or the applied theme is gone, the built-in default theme is current.
 */
public final class ThemeManager {

    private static final String TAG = "ThemeManager";
    private static final String PREFS = "keyboard_theme";
    private static final String KEY_KIND = "current_kind";
    private static final String KEY_NAME = "current_name";

    private static final int KIND_BUILT_IN = 0;
    private static final int KIND_APK = 1;
    private static final int KIND_PACK = 2;
    private static final int KIND_CUSTOM = 3;

    public static final String DEFAULT_THEME = "default";

    private static final ThemeManager INSTANCE = new ThemeManager();

    private final List<ThemeModel> builtInThemes =
            Collections.singletonList(new ThemeModel(DEFAULT_THEME, 0));
    @Nullable
    private Map<String, PackTheme> packThemes;
    private final ThemeChangeNotifier changeNotifier = new ThemeChangeNotifier();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return AppContextHolder.getContext();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // region Current theme

    /** The applied theme; the built-in default when none is applied or it is no longer there. */
    @NonNull
    public Theme getCurrentTheme() {
        SharedPreferences prefs = prefs();
        String name = prefs.getString(KEY_NAME, null);
        Theme theme = null;
        if (name != null) {
            switch (prefs.getInt(KEY_KIND, KIND_BUILT_IN)) {
                case KIND_APK: theme = getApkTheme(name); break;
                case KIND_PACK: theme = getPackTheme(name); break;
                case KIND_CUSTOM: theme = getCustomTheme(name); break;
                default: theme = getThemeModel(name); break;
            }
        }
        return theme != null ? theme : builtInThemes.get(0);
    }

    @NonNull
    public Theme getCurrentTheme(Context context) {
        return getCurrentTheme();
    }

    /** Whether the theme named name (a package name for an app or a pack) is the applied one. */
    public boolean isCurrentTheme(@Nullable String name) {
        return name != null && name.equals(getCurrentTheme().getName());
    }

    public boolean isApplied(@Nullable String name) {
        return isCurrentTheme(name);
    }

    /**
     * Makes theme the applied one. The keyboard reads the current theme when it next shows.
     * fromUser only tells the log whether the user picked it.
     */
    public void applyTheme(@NonNull Theme theme, boolean fromUser) {
        int kind = theme instanceof ApkTheme ? KIND_APK
                : theme instanceof PackTheme ? KIND_PACK
                : theme instanceof CustomTheme ? KIND_CUSTOM
                : KIND_BUILT_IN;
        prefs().edit().putInt(KEY_KIND, kind).putString(KEY_NAME, theme.getName()).apply();
        Log.i(TAG, "applyTheme: " + theme.getName() + ", kind " + kind + ", fromUser " + fromUser);
    }

    public void installTheme(@NonNull Theme theme, boolean fromUser) {
        applyTheme(theme, fromUser);
    }

    // endregion

    // region Lists and changes

    /** The themes built into the app. */
    @NonNull
    public List<Theme> getInnerThemes() {
        return new ArrayList<>(builtInThemes);
    }

    /** The built-in themes the theme guide offers. */
    @NonNull
    public List<ThemeModel> getThemes() {
        return new ArrayList<>(builtInThemes);
    }

    /** Whether the user has already picked theme once (from the theme guide). */
    public boolean isUnlocked(@NonNull Theme theme) {
        return PreferenceHelper.getFlag(AppContextHolder.getContext(), "theme_unlocked_" + theme.getName());
    }

    /** Marks theme picked; picking it also makes it the keyboard's theme. */
    public void setUnlocked(@NonNull Theme theme, boolean unlocked) {
        PreferenceHelper.putFlag(AppContextHolder.getContext(), "theme_unlocked_" + theme.getName(), unlocked);
        if (unlocked) applyTheme(theme, true);
    }

    public void addThemeChangeListener(@NonNull ThemeChangeNotifier.ThemeChangeListener listener) {
        changeNotifier.addListener(listener);
    }

    public void removeThemeChangeListener(@NonNull ThemeChangeNotifier.ThemeChangeListener listener) {
        changeNotifier.removeListener(listener);
    }

    /** Looks at the downloaded packs again, then tells the listeners (and the callback, if any). */
    public void scanThemes(@Nullable Runnable onScanned) {
        refreshDownloadedThemes();
        changeNotifier.notifyChanged();
        if (onScanned != null) onScanned.run();
    }

    /** Drops the loaded pack list; the next look reads the pack folder again. */
    public synchronized void release() {
        packThemes = null;
    }

    // endregion

    // region Lookups

    @Nullable
    public ThemeModel getThemeModel(@Nullable String name) {
        for (ThemeModel model : builtInThemes) {
            if (model.getName().equals(name)) return model;
        }
        return null;
    }

    /** The theme app of packageName, or null when no such app is installed. */
    @Nullable
    public ApkTheme getApkTheme(@Nullable String packageName) {
        if (packageName == null || packageName.isEmpty()) return null;
        try {
            context().getPackageManager().getPackageInfo(packageName, 0);
            return new ApkTheme(context(), packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Nullable
    public CustomTheme getCustomTheme(@Nullable String name) {
        if (name == null || name.isEmpty()) return null;
        File dir = new File(customDir(), name);
        return dir.isDirectory() ? new CustomTheme(name, dir) : null;
    }

    /** The DIY themes, by name. */
    @NonNull
    public List<CustomTheme> getCustomThemes() {
        List<CustomTheme> themes = new ArrayList<>();
        File[] dirs = customDir().listFiles(File::isDirectory);
        if (dirs == null) return themes;
        for (File dir : dirs) {
            themes.add(new CustomTheme(dir.getName(), dir));
        }
        Collections.sort(themes, (a, b) -> a.getName().compareTo(b.getName()));
        return themes;
    }

    public void deleteCustomTheme(@NonNull CustomTheme theme) {
        deleteTree(new File(customDir(), theme.getName()));
    }

    private static File customDir() {
        return new File(context().getFilesDir(), "custom_themes");
    }

    // endregion

    // region Theme packs

    @Nullable
    public synchronized PackTheme getPackTheme(@Nullable String packageName) {
        if (packageName == null) return null;
        return loadedPacks().get(packageName);
    }

    public synchronized boolean isThemeDownloaded(@Nullable String packageName) {
        return packageName != null && loadedPacks().containsKey(packageName);
    }

    /** Whether the pack of packageName is downloaded. */
    public boolean isInstalled(@Nullable String packageName) {
        return isThemeDownloaded(packageName);
    }

    /** A theme from the store: its downloaded pack. */
    @Nullable
    public Theme getOnlineTheme(@Nullable String packageName) {
        return getPackTheme(packageName);
    }

    /** A theme on the device: its theme app. */
    @Nullable
    public Theme getLocalTheme(@Nullable String packageName) {
        return getApkTheme(packageName);
    }

    /** The downloaded theme packs, in the order their folders are listed. */
    @NonNull
    public synchronized List<PackTheme> getPackThemes() {
        return new ArrayList<>(loadedPacks().values());
    }

    /** Looks at the pack folder again: a pack downloaded since is unpacked and listed. */
    public synchronized void refreshDownloadedThemes() {
        packThemes = null;
        loadedPacks();
    }

    public void reload() {
        refreshDownloadedThemes();
    }

    /** Removes the pack, its zip and its folder. */
    public synchronized void deletePackTheme(@NonNull PackTheme theme) {
        File root = PackThemeDownloadService.packDir(context());
        new File(root, theme.getPackageName() + ".zip").delete();
        deleteTree(new File(root, theme.getPackageName()));
        loadedPacks().remove(theme.getPackageName());
    }

    private Map<String, PackTheme> loadedPacks() {
        if (packThemes != null) return packThemes;
        Map<String, PackTheme> packs = new LinkedHashMap<>();
        File root = PackThemeDownloadService.packDir(context());
        File[] zips = root.listFiles((dir, name) -> name.endsWith(".zip"));
        if (zips != null) {
            for (File zip : zips) {
                String packageName = zip.getName().substring(0, zip.getName().length() - 4);
                File dir = new File(root, packageName);
                if ((dir.isDirectory() && dir.lastModified() >= zip.lastModified()) || unpack(zip, dir)) {
                    packs.put(packageName, new PackTheme(packageName, dir));
                }
            }
        }
        packThemes = packs;
        return packs;
    }

    /**
     * Unpacks the pictures of a pack zip into dir, each under its own file name (folders inside the
     * zip are flattened, so no entry can land outside dir). False when the zip can't be read.
     */
    private static boolean unpack(File zip, File dir) {
        deleteTree(dir);
        if (!dir.mkdirs()) return false;
        try (ZipFile zipFile = new ZipFile(zip)) {
            byte[] buffer = new byte[16 * 1024];
            for (ZipEntry entry : Collections.list(zipFile.entries())) {
                if (entry.isDirectory()) continue;
                String name = new File(entry.getName()).getName();
                if (name.isEmpty() || name.startsWith(".")) continue;
                try (InputStream in = zipFile.getInputStream(entry);
                     OutputStream out = new FileOutputStream(new File(dir, name))) {
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "unpack " + zip.getName() + " failed", e);
            deleteTree(dir);
            return false;
        }
    }

    // endregion

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteTree(child);
        }
        file.delete();
    }

    /**
     * The current theme's colour for key ("colorSuggested", "colorTypedWord", ...). The themes here
     * carry no colour table of their own: the panels' text and icons ("colorSuggested") are dark
     * grey, as on the plain keyboard; for any other key the caller's default stands.
     */
    public int getThemeColor(String key, int def) {
        return "colorSuggested".equals(key) ? 0xFF37474F : def;
    }

    public int getColor(String key, int def) {
        return getThemeColor(key, def);
    }

    public int getInt(String key, int def) {
        return getThemeColor(key, def);
    }

    /** Whether the theme is the one the keyboard uses. */
    public boolean isInstalled(@NonNull Theme theme) {
        return isCurrentTheme(theme.getName());
    }

    /** Applies the theme; the keyboard redraws with it. */
    public void useTheme(@NonNull Theme theme, boolean fromUser) {
        applyTheme(theme, fromUser);
        org.greenrobot.eventbus.EventBus.getDefault().post(new event.EmojiEvent(event.EmojiEvent.EventType.KEYBOARD_REFRESH));
    }

    /** The installed theme apps among the user's keyboards: the applied one, if it is a theme app. */
    @NonNull
    public List<ApkTheme> getApkThemes() {
        List<ApkTheme> themes = new ArrayList<>();
        Theme current = getCurrentTheme();
        if (current instanceof ApkTheme) themes.add((ApkTheme) current);
        return themes;
    }
}
