package com.bralerix.zallerio.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.Objects;

/**
 * One cool font: the content server sends it (read by Gson), DIY fonts are turned into one, and
 * screens pass it to each other as a Parcelable. Two resources are the same font when their ids
 * match, so lists of added fonts can be searched with contains().
 * <p>
 * Parcel layout: the two strings, then the five flags as ints (0/1) in field order, then the letters.
 * CREATOR reads them back in the same order.
 */
@Keep
public class ZalleRioResouce implements Parcelable {

    public String mID;
    /** The font's name in plain letters; screens show it converted through the font. */
    public String mPreview;
    /** Locked behind a rewarded video or a subscription. */
    private boolean mVip;
    private boolean mSupportUpperCase;
    private boolean mSupportLowCase;
    /** Made by the user in the DIY editor rather than sent by the server. */
    private boolean mDiyResource;
    /** Set on this device once the font is downloaded; the server never sends it as true. */
    private boolean mAdded;
    /** A DIY font's own letters (plain letter to the glyph picked for it); null for the server's fonts. */
    public java.util.Map<String, String> mLetters;

    public ZalleRioResouce(String id, String preview, boolean vip, boolean supportUpperCase,
                           boolean supportLowCase, boolean diyResource) {
        mID = id;
        mPreview = preview;
        mVip = vip;
        mSupportUpperCase = supportUpperCase;
        mSupportLowCase = supportLowCase;
        mDiyResource = diyResource;
    }

    public String getID() {
        return mID;
    }

    public String getPreview() {
        return mPreview;
    }

    public boolean isVip() {
        return mVip;
    }

    public boolean isSupportUpperCase() {
        return mSupportUpperCase;
    }

    public boolean isSupportLowCase() {
        return mSupportLowCase;
    }

    public boolean isDiyResource() {
        return mDiyResource;
    }

    public boolean isAdded() {
        return mAdded;
    }

    public void setAdded(boolean added) {
        mAdded = added;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ZalleRioResouce)) return false;
        return Objects.equals(mID, ((ZalleRioResouce) o).mID);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mID);
        out.writeString(mPreview);
        out.writeInt(mVip ? 1 : 0);
        out.writeInt(mSupportUpperCase ? 1 : 0);
        out.writeInt(mSupportLowCase ? 1 : 0);
        out.writeInt(mDiyResource ? 1 : 0);
        out.writeInt(mAdded ? 1 : 0);
        out.writeMap(mLetters);
    }

    public static final Creator<ZalleRioResouce> CREATOR = new Creator<ZalleRioResouce>() {
        @Override
        public ZalleRioResouce createFromParcel(Parcel in) {
            ZalleRioResouce resource = new ZalleRioResouce(in.readString(), in.readString(),
                    in.readInt() == 1, in.readInt() == 1, in.readInt() == 1, in.readInt() == 1);
            resource.mAdded = in.readInt() == 1;
            resource.mLetters = in.readHashMap(String.class.getClassLoader());
            return resource;
        }

        @Override
        public ZalleRioResouce[] newArray(int size) {
            return new ZalleRioResouce[size];
        }
    };
}
