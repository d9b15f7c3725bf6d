package com.bralerix.app.ui.ins.details.options;

/**
 * One highlight cover of a highlight set (picture url, key and title): whether it is unlocked,
 * picked on the details page, or waiting on a reward ad.
 */
public class DetailOptionItem {
    public final String url;
    public final String key;
    public final String title;

    private boolean unlock;
    private boolean selected;
    private boolean adLoading;

    public DetailOptionItem(String url, String key, String title) {
        this.url = url;
        this.key = key;
        this.title = title;
    }

    public String key() {
        return key;
    }

    /** The cover's id in reports: its key. */
    public String getId() {
        return key == null ? "" : key;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    public boolean isUnlocked() {
        return unlock;
    }

    /** An unlocked cover is saved (downloaded) when tapped; a locked one is unlocked first. */
    public boolean needsDownload() {
        return unlock;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAdLoading() {
        return adLoading;
    }

    public void setAdLoading(boolean adLoading) {
        this.adLoading = adLoading;
    }
}
