package halloween.data.module;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A greeting as the panel and the detail page show it. {@code locked} is read by every caller as
 * "usable": true when the greeting is free, unlocked or the user subscribes (a tap then types it);
 * false when it still needs an unlock (a tap opens the detail page). Written in Java because callers
 * use both {@code locked} and {@code isLocked}.
 */
public class FestivalViewItem implements Parcelable {
    public String key;
    public String content;
    public String category;
    public boolean locked;

    public FestivalViewItem(String key, String content, String category, boolean locked) {
        this.key = key;
        this.content = content;
        this.category = category;
        this.locked = locked;
    }

    /** A server greeting; free ones (lock type 0) are usable at once. */
    @NonNull
    public static FestivalViewItem create(@NonNull FestivalItem item) {
        return new FestivalViewItem(item.getKey(), item.getContent(), item.getCategory(),
                item.getLockType() == 0);
    }

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
        out.writeString(key);
        out.writeString(content);
        out.writeString(category);
        out.writeInt(locked ? 1 : 0);
    }

    public static final Creator<FestivalViewItem> CREATOR = new Creator<FestivalViewItem>() {
        @Override
        public FestivalViewItem createFromParcel(Parcel in) {
            return new FestivalViewItem(in.readString(), in.readString(), in.readString(),
                    in.readInt() != 0);
        }

        @Override
        public FestivalViewItem[] newArray(int size) {
            return new FestivalViewItem[size];
        }
    };
}
