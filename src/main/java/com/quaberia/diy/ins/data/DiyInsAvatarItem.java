package com.quaberia.diy.ins.data;

import androidx.annotation.Keep;

import com.bralerix.app.data.model.common.Item;
import com.bralerix.app.data.model.common.Lock;

/**
 * An avatar picture offered on the DIY profile screen. It is unlocked when its lock is free or
 * once the user unlocked it (unlock); select marks the chosen avatar.
 */
@Keep
public class DiyInsAvatarItem implements Item {
    public String key;
    public String title;
    public String url;
    public Lock lock;
    public boolean unlock;
    public boolean select;

    public DiyInsAvatarItem(String key, String title, String url, Lock lock) {
        this.key = key;
        this.title = title;
        this.url = url;
        this.lock = lock;
    }

    public boolean isUnlock() {
        return unlock || lock == null || lock.getType() == 0;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
