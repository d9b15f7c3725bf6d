/*
 * Pairs a font resource, or null, with a selection flag, and carries both between screens as a
 * Parcelable.
 */
package com.bralerix.zallerio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cool font offered for writing icon titles; a null resource is the "no font" choice. One
 * entry of the list is selected.
 */
public class DiyIconZalleRioItem implements Parcelable {
    public final ZalleRioResouce resource;
    /**
     * The constructor does not set this, so new items start unselected.
     */
    private boolean select;

    public DiyIconZalleRioItem(ZalleRioResouce resource) {
        this.resource = resource;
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
        out.writeParcelable(resource, flags);
        out.writeInt(select ? 1 : 0);
    }

    public static final Creator<DiyIconZalleRioItem> CREATOR = new Creator<DiyIconZalleRioItem>() {
        @Override
        public DiyIconZalleRioItem createFromParcel(Parcel in) {
            // The resource's class loader is passed so that its CREATOR can be found; a null
            // resource written by writeParcelable reads back as null.
            DiyIconZalleRioItem item =
                    new DiyIconZalleRioItem(in.readParcelable(ZalleRioResouce.class.getClassLoader()));
            item.select = in.readInt() == 1;
            return item;
        }

        @Override
        public DiyIconZalleRioItem[] newArray(int size) {
            return new DiyIconZalleRioItem[size];
        }
    };
}
