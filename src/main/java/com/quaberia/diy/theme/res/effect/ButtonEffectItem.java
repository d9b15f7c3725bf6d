/*
 * A mutable holder for one key-press effect. Its public string fields start empty rather than
 * null. The type, position, status, downloaded flag and lock are read and written through
 * accessors. Nothing here checks any value; callers set them.
 */
package com.quaberia.diy.theme.res.effect;

import com.bralerix.app.data.model.common.Lock;

import java.io.File;

/** A key-press effect of the DIY theme editor: "NotEffect" or one downloaded and unpacked. */
public class ButtonEffectItem {
    public String name = "";
    public String key = "";
    public String downloadUrl = "";
    public String thumbUrl = "";
    /** The unpacked effect folder. */
    public File file;
    public File localPath;
    private int type;
    private int position;
    private int status;
    private boolean downloaded;
    private Lock lock;

    public String getName() { return name; }
    public String getKey() { return key; }
    public String getDownloadUrl() { return downloadUrl; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    /** 0: needs no download. */
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    /**
     * The effect tab selects an item right away when this is true or its type is 0; otherwise it
     * starts a download first.
     */
    public boolean isDownloaded() { return downloaded; }
    public void setDownloaded(boolean downloaded) { this.downloaded = downloaded; }
    public Lock getLock() { return lock; }
    public void setLock(Lock lock) { this.lock = lock; }

    @Override
    public String toString() {
        // Key, URLs, files, position, status and lock are left out of the text.
        return "ButtonEffectItem{" + name + ", type=" + type + ", downloaded=" + downloaded + "}";
    }
}
