// Stand-in for the gravity (jbox2d) wallpaper library model (com.wallo.jbox2d): a gravity
// wallpaper is a set of image elements that fall and bounce, each downloaded by its url.
package com.wallo.jbox2d;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BoxElements implements Parcelable {

    /** One falling image. */
    public static class Element implements Parcelable {
        public String url;

        public Element(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(url);
        }

        public static final Creator<Element> CREATOR = new Creator<Element>() {
            @Override
            public Element createFromParcel(Parcel in) {
                return new Element(in.readString());
            }

            @Override
            public Element[] newArray(int size) {
                return new Element[size];
            }
        };
    }

    public List<Element> elements;

    public BoxElements(List<Element> elements) {
        this.elements = elements;
    }

    public List<Element> getElements() {
        return elements;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(elements);
    }

    public static final Creator<BoxElements> CREATOR = new Creator<BoxElements>() {
        @Override
        public BoxElements createFromParcel(Parcel in) {
            return new BoxElements(in.createTypedArrayList(Element.CREATOR));
        }

        @Override
        public BoxElements[] newArray(int size) {
            return new BoxElements[size];
        }
    };
}
