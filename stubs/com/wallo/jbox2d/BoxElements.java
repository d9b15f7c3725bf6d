// Stand-in for the gravity (jbox2d) wallpaper library model (com.wallo.jbox2d): a gravity
// wallpaper is a set of image elements that fall and bounce, each downloaded by its url. It has the
// shape of the parallax stand-in's model (a list of image elements), whose code it takes.
package com.wallo.jbox2d;

import android.os.Parcel;

import com.kk.parallax3d.model.Parallax;

import java.util.List;

public class BoxElements extends Parallax {

    /** One falling image. */
    public static class Element extends Parallax.Element {
        public Element(String url) {
            super(url);
        }
    }

    public BoxElements(List<Parallax.Element> elements) {
        super(elements);
    }

    public static final Creator<BoxElements> CREATOR = new Creator<BoxElements>() {
        @Override
        public BoxElements createFromParcel(Parcel in) {
            return new BoxElements(in.createTypedArrayList(Parallax.Element.CREATOR));
        }

        @Override
        public BoxElements[] newArray(int size) {
            return new BoxElements[size];
        }
    };
}
