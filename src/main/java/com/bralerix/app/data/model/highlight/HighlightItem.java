/*
 * Holds a highlight cover set in public fields, plus two flags set on the device: unlock and
 * select. isUnlock joins the server lock and the user's unlock into one answer. writeToParcel and
 * the CREATOR use the same field order, so the set and both flags survive a Parcel.
 */
package com.bralerix.app.data.model.highlight;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.bralerix.app.data.model.common.Item;
import com.bralerix.app.data.model.common.Lock;

/**
 * A highlight cover set as the server lists it. It is unlocked when its lock is free or once
 * the user unlocked it (unlock); select marks the set chosen on the DIY screen.
 */
@Keep
public class HighlightItem implements Parcelable, Item {
    public String key;
    public String title;
    public Lock lock;
    public HighlightContent highlightContent;
    public boolean unlock;
    public boolean select;

    public boolean isUnlock() {
        // A missing lock counts as free. With lock type 1, the set is locked while unlock is false
        // and open once unlock is true.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(key);
        out.writeString(title);
        // writeParcelable writes a null lock or content so that readParcelable returns null for
        // it.
        out.writeParcelable(lock, flags);
        out.writeParcelable(highlightContent, flags);
        // This writes the raw unlock flag, not isUnlock(), so a free set still reads back with
        // unlock false.
        out.writeInt(unlock ? 1 : 0);
        out.writeInt(select ? 1 : 0);
    }

    public static final Creator<HighlightItem> CREATOR = new Creator<HighlightItem>() {
        @Override
        public HighlightItem createFromParcel(Parcel in) {
            HighlightItem item = new HighlightItem();
            item.key = in.readString();
            item.title = in.readString();
            // The class loader lets readParcelable find the Lock and HighlightContent creators.
            item.lock = in.readParcelable(Lock.class.getClassLoader());
            item.highlightContent = in.readParcelable(HighlightContent.class.getClassLoader());
            // Booleans travel as ints, 1 for true and 0 for false.
            item.unlock = in.readInt() == 1;
            item.select = in.readInt() == 1;
            return item;
        }

        @Override
        public HighlightItem[] newArray(int size) {
            return new HighlightItem[size];
        }
    };
}
