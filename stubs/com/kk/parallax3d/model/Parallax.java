// Stand-in for the parallax wallpaper library's model (com.kk.parallax3d): a parallax wallpaper
// is a stack of image layers, each downloaded by its url.
package com.kk.parallax3d.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Parallax implements Parcelable {

    /** One image layer of the wallpaper. */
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

    public Parallax(List<Element> elements) {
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

    public static final Creator<Parallax> CREATOR = new Creator<Parallax>() {
        @Override
        public Parallax createFromParcel(Parcel in) {
            return new Parallax(in.createTypedArrayList(Element.CREATOR));
        }

        @Override
        public Parallax[] newArray(int size) {
            return new Parallax[size];
        }
    };
}
