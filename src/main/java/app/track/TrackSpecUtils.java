package app.track;

import android.content.Intent;
import android.os.Bundle;

import com.bralerix.app.data.model.common.Lock;
import com.bralerix.app.data.model.theme.pack.ThemePackItem;
import com.bralerix.app.track.TrackSpec;
import com.bralerix.zallerio.model.ZalleRioResouce;

import java.util.Map;

/**
 * Helpers around TrackSpec: carrying a spec in an Intent or Bundle, copying specs into each other
 * and filling the lock and count parameters.
 * <p>
 * A spec travels as a nested Bundle under "track_spec", written in the same flat form that
 * TrackReporter sends (see toBundle).
 */
public final class TrackSpecUtils {

    private static final String KEY_SPEC = "track_spec";

    private static final String PAGE_NAME = "page_name";
    private static final String TYPE = "type";
    private static final String TITLE = "title";
    private static final String KEY = "key";
    private static final String TARGET = "target";
    private static final String TP = "tp";
    private static final String UNLOCK_LIST = "unlock_list";
    private static final String UNLOCK_TYPE = "unlock_type";

    private TrackSpecUtils() {
    }

    // region Bundle form

    /**
     * The spec as report parameters: every non-empty field under its parameter name, then the
     * extras. An extra with the same name as a field wins.
     */
    public static Bundle toBundle(TrackSpec spec) {
        Bundle bundle = new Bundle();
        putIfNotEmpty(bundle, PAGE_NAME, spec.getPageName());
        putIfNotEmpty(bundle, TYPE, spec.getType());
        putIfNotEmpty(bundle, TITLE, spec.getTitle());
        putIfNotEmpty(bundle, KEY, spec.getKey());
        putIfNotEmpty(bundle, TARGET, spec.getTarget());
        putIfNotEmpty(bundle, TP, spec.getTp());
        putIfNotEmpty(bundle, UNLOCK_LIST, spec.getUnlockList());
        putIfNotEmpty(bundle, UNLOCK_TYPE, spec.getUnlockType());
        for (Map.Entry<String, String> entry : spec.getExtras().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    private static void putIfNotEmpty(Bundle bundle, String key, String value) {
        if (!value.isEmpty()) {
            bundle.putString(key, value);
        }
    }

    /** Reads back what toBundle wrote: known names become fields, all others extras. */
    private static TrackSpec fromFlatBundle(Bundle bundle) {
        TrackSpec spec = new TrackSpec();
        for (String name : bundle.keySet()) {
            String value = bundle.getString(name);
            switch (name) {
                case PAGE_NAME: spec.setPageName(value); break;
                case TYPE: spec.setType(value); break;
                case TITLE: spec.setTitle(value); break;
                case KEY: spec.setKey(value); break;
                case TARGET: spec.setTarget(value); break;
                case TP: spec.setTp(value); break;
                case UNLOCK_LIST: spec.setUnlockList(value); break;
                case UNLOCK_TYPE: spec.setUnlockType(value); break;
                default: spec.putExtra(name, value); break;
            }
        }
        return spec;
    }

    // endregion

    // region Writing a spec into an Intent or Bundle

    public static void putTrackSpec(Intent intent, TrackSpec spec) {
        intent.putExtra(KEY_SPEC, toBundle(spec));
    }

    public static void putTrackSpec(Bundle bundle, TrackSpec spec) {
        bundle.putBundle(KEY_SPEC, toBundle(spec));
    }

    public static void putSpec(Intent intent, TrackSpec spec) {
        putTrackSpec(intent, spec);
    }

    public static void putSpec(Bundle bundle, TrackSpec spec) {
        putTrackSpec(bundle, spec);
    }

    public static void putToIntent(Intent intent, TrackSpec spec) {
        putTrackSpec(intent, spec);
    }

    public static void putToBundle(Bundle bundle, TrackSpec spec) {
        putTrackSpec(bundle, spec);
    }

    public static void attach(Intent intent, TrackSpec spec) {
        putTrackSpec(intent, spec);
    }

    public static void attachTrackSpec(Intent intent, TrackSpec spec) {
        putTrackSpec(intent, spec);
    }

    // endregion

    // region Reading a spec back

    /** The spec the intent carries, or null when it carries none (or the intent is null). */
    public static TrackSpec getTrackSpec(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getBundleExtra(KEY_SPEC);
        return bundle == null ? null : fromFlatBundle(bundle);
    }

    /** The spec the bundle carries, or null when it carries none (or the bundle is null). */
    public static TrackSpec getTrackSpec(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Bundle specBundle = bundle.getBundle(KEY_SPEC);
        return specBundle == null ? null : fromFlatBundle(specBundle);
    }

    public static TrackSpec getSpec(Intent intent) {
        return getTrackSpec(intent);
    }

    public static TrackSpec getSpec(Bundle bundle) {
        return getTrackSpec(bundle);
    }

    public static TrackSpec parseTrackSpec(Intent intent) {
        return getTrackSpec(intent);
    }

    public static TrackSpec readTrackSpec(Intent intent) {
        return getTrackSpec(intent);
    }

    /** Like getTrackSpec, but an empty spec instead of null. */
    public static TrackSpec fromIntent(Intent intent) {
        TrackSpec spec = getTrackSpec(intent);
        return spec == null ? new TrackSpec() : spec;
    }

    /** Like getTrackSpec, but an empty spec instead of null. */
    public static TrackSpec fromBundle(Bundle bundle) {
        TrackSpec spec = getTrackSpec(bundle);
        return spec == null ? new TrackSpec() : spec;
    }

    // endregion

    // region Combining specs

    /** Makes target an exact copy of source: fields and extras. */
    public static void copyFrom(TrackSpec target, TrackSpec source) {
        target.reset();
        merge(target, source);
    }

    /** Copies source into target, as copyFrom. */
    public static void copyTo(TrackSpec target, TrackSpec source) {
        copyFrom(target, source);
    }

    /**
     * Every non-empty field of source overwrites the one in target, and every extra of source is
     * put into target. A null source changes nothing.
     */
    public static void merge(TrackSpec target, TrackSpec source) {
        if (source == null || source == target) {
            return;
        }
        if (!source.getPageName().isEmpty()) target.setPageName(source.getPageName());
        if (!source.getType().isEmpty()) target.setType(source.getType());
        if (!source.getTitle().isEmpty()) target.setTitle(source.getTitle());
        if (!source.getKey().isEmpty()) target.setKey(source.getKey());
        if (!source.getTarget().isEmpty()) target.setTarget(source.getTarget());
        if (!source.getTp().isEmpty()) target.setTp(source.getTp());
        if (!source.getUnlockList().isEmpty()) target.setUnlockList(source.getUnlockList());
        if (!source.getUnlockType().isEmpty()) target.setUnlockType(source.getUnlockType());
        for (Map.Entry<String, String> entry : source.getExtras().entrySet()) {
            target.putExtra(entry.getKey(), entry.getValue());
        }
    }

    /** Merges source into target; nothing happens when source is null. */
    public static void applyTrack(TrackSpec target, TrackSpec source) {
        merge(target, source);
    }

    /**
     * Fills only what target lacks: its empty fields and missing extras take source's values.
     * A null source changes nothing.
     */
    public static void fill(TrackSpec target, TrackSpec source) {
        if (source == null || source == target) {
            return;
        }
        if (target.getPageName().isEmpty()) target.setPageName(source.getPageName());
        if (target.getType().isEmpty()) target.setType(source.getType());
        if (target.getTitle().isEmpty()) target.setTitle(source.getTitle());
        if (target.getKey().isEmpty()) target.setKey(source.getKey());
        if (target.getTarget().isEmpty()) target.setTarget(source.getTarget());
        if (target.getTp().isEmpty()) target.setTp(source.getTp());
        if (target.getUnlockList().isEmpty()) target.setUnlockList(source.getUnlockList());
        if (target.getUnlockType().isEmpty()) target.setUnlockType(source.getUnlockType());
        for (Map.Entry<String, String> entry : source.getExtras().entrySet()) {
            if (!target.getExtras().containsKey(entry.getKey())) {
                target.putExtra(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Fills what spec lacks from the spec the page's intent carries. */
    public static void fillFromIntent(TrackSpec spec, Intent pageIntent) {
        fill(spec, getTrackSpec(pageIntent));
    }

    // endregion

    // region Lock and unlock list

    /**
     * The ways a lock can be opened, joined by "_": "free" for a free lock (also for null),
     * "vip_ad" for a video lock, "vip" for any other.
     */
    public static String toUnlockList(Lock lock) {
        int type = lock == null ? Lock.DEFAULT.getType() : lock.getType();
        if (type == 0) {
            return "free";
        }
        return type == 1 ? "vip_ad" : "vip";
    }

    public static String wrapInList(Lock lock) {
        return toUnlockList(lock);
    }

    public static String getUnlockList(Lock lock) {
        return toUnlockList(lock);
    }

    /** A VIP cool font is video-locked; any other (or none) is free. */
    public static String unlockListOf(ZalleRioResouce resource) {
        boolean locked = resource != null && resource.isVip();
        return toUnlockList(locked ? Lock.VIDEO : Lock.DEFAULT);
    }

    public static String getUnlockList(ZalleRioResouce resource) {
        return unlockListOf(resource);
    }

    /**
     * Sets the spec's unlock list from the lock. A limited lock can also be opened by the
     * time-limited unlock, so "_ca" is added to it.
     */
    public static void applyLock(TrackSpec spec, Lock lock, boolean limited) {
        String list = toUnlockList(lock);
        spec.setUnlockList(limited ? list + "_ca" : list);
    }

    public static void applyLock(TrackSpec spec, Lock lock) {
        applyLock(spec, lock, false);
    }

    public static TrackSpec fill(TrackSpec spec, Lock lock, boolean limited) {
        applyLock(spec, lock, limited);
        return spec;
    }

    public static TrackSpec fill(TrackSpec spec, Lock lock) {
        applyLock(spec, lock, false);
        return spec;
    }

    public static void putLock(TrackSpec spec, Lock lock) {
        applyLock(spec, lock, false);
    }

    public static void setLock(TrackSpec spec, Lock lock) {
        applyLock(spec, lock, false);
    }

    public static TrackSpec putLockInfo(TrackSpec spec, Lock lock) {
        applyLock(spec, lock, false);
        return spec;
    }

    // endregion

    // region Single parameters

    public static void setPosition(TrackSpec spec, int position) {
        spec.putExtra("position", position);
    }

    public static void setItemCount(TrackSpec spec, int count) {
        spec.putExtra("cnt", count);
    }

    public static void setCustomItemCount(TrackSpec spec, int count) {
        spec.putExtra("custom_cnt", count);
    }

    public static TrackSpec putCnt(TrackSpec spec, int count) {
        spec.putExtra("cnt", count);
        return spec;
    }

    public static String getSource(TrackSpec spec) {
        return spec.getExtra("source");
    }

    public static void setSource(TrackSpec spec, String source) {
        spec.putExtra("source", source);
    }

    public static TrackSpec withSource(TrackSpec spec, String source) {
        spec.putExtra("source", source);
        return spec;
    }

    /** Records the event that led to the next page, e.g. "diy_cf_add". */
    public static TrackSpec putOrigin(TrackSpec spec, String origin) {
        spec.putExtra("origin", origin);
        return spec;
    }

    public static void putPageInfo(TrackSpec spec, String pageName) {
        spec.setPageName(pageName);
    }

    public static TrackSpec withStatus(TrackSpec spec, int status) {
        spec.putExtra("status", status);
        return spec;
    }

    public static TrackSpec withUnlockType(TrackSpec spec, String unlockType) {
        spec.setUnlockType(unlockType);
        return spec;
    }

    public static TrackSpec putUnlockType(TrackSpec spec, String unlockType) {
        return withUnlockType(spec, unlockType);
    }

    /** Apply events carry how the app was opened. */
    public static TrackSpec putApplyExtra(TrackSpec spec) {
        spec.putExtra("open_type", TrackReporter.INSTANCE.openType());
        return spec;
    }

    /** Resource events report "0" for a key, title, tp or target they do not have. */
    public static TrackSpec rs(TrackSpec spec) {
        if (spec.getKey().isEmpty()) spec.setKey("0");
        if (spec.getTitle().isEmpty()) spec.setTitle("0");
        if (spec.getTp().isEmpty()) spec.setTp("0");
        if (spec.getTarget().isEmpty()) spec.setTarget("0");
        return spec;
    }

    /** Title, key and unlock list of a theme pack item. */
    public static void putItemInfo(TrackSpec spec, ThemePackItem item) {
        spec.setTitle(item.getTitle());
        spec.setKey(item.getKey());
        spec.setUnlockList(toUnlockList(item.getLock()));
    }

    // endregion
}
