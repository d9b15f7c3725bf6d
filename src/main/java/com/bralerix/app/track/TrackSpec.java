package com.bralerix.app.track;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one tracking report: the page it happens on, the resource it is about and
 * free-form extras. Unset values are "", never null. TrackSpecUtils carries a spec between screens
 * and TrackReporter sends it.
 */
public class TrackSpec {

    private String pageName = "";
    private String type = "";
    private String title = "";
    private String key = "";
    private String target = "";
    private String tp = "";
    private String unlockList = "";
    private String unlockType = "";
    private final Map<String, String> extras = new LinkedHashMap<>();

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = orEmpty(pageName);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = orEmpty(type);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = orEmpty(title);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = orEmpty(key);
    }

    /** Where the resource leads, e.g. "wallpaper" or "screenlock". */
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = orEmpty(target);
    }

    /** The title of the pack or group the resource belongs to. */
    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = orEmpty(tp);
    }

    /** The ways the resource can be unlocked, joined by "_", e.g. "vip_ad". */
    public String getUnlockList() {
        return unlockList;
    }

    public void setUnlockList(String unlockList) {
        this.unlockList = orEmpty(unlockList);
    }

    /** The way the resource was unlocked, e.g. "vip" or "ad". */
    public String getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(String unlockType) {
        this.unlockType = orEmpty(unlockType);
    }

    /**
     * Stores the value as text. A null value removes the key, so it is not reported.
     */
    public TrackSpec putExtra(String key, Object value) {
        if (value == null) {
            extras.remove(key);
        } else {
            extras.put(key, String.valueOf(value));
        }
        return this;
    }

    /** The extra stored under key, or "" when there is none. */
    public String getExtra(String key) {
        return orEmpty(extras.get(key));
    }

    public void removeExtras(String... keys) {
        for (String key : keys) {
            extras.remove(key);
        }
    }

    /** All extras in the order they were put. */
    public Map<String, String> getExtras() {
        return extras;
    }

    /** Clears every field and extra. */
    public void reset() {
        pageName = "";
        type = "";
        title = "";
        key = "";
        target = "";
        tp = "";
        unlockList = "";
        unlockType = "";
        extras.clear();
    }
}
