package com.quaberia.diy.theme.complete.model;

import android.graphics.Bitmap;

import com.bralerix.app.track.TrackSpec;
import com.bralerix.model.CustomTheme2;
import com.quaberia.diy.theme.create.model.DiyThemeLockGroup;

/** A finished DIY theme handed to the completion screen: the theme, its pictures and its tracking. */
public class DiyCompleteTheme {

    private CustomTheme2 theme;
    private TrackSpec track;
    private Bitmap imageBitmap;
    private Bitmap adjustImageBitmap;
    private String buttonThumbUrl = "";
    private DiyThemeLockGroup lockGroup = new DiyThemeLockGroup();

    /** The preview picture of the picked button style ("" for none). */
    public String getButtonThumbUrl() {
        return buttonThumbUrl;
    }

    public void setButtonThumbUrl(String buttonThumbUrl) {
        this.buttonThumbUrl = buttonThumbUrl;
    }

    /** The locks of the picked resources. */
    public DiyThemeLockGroup getLockGroup() {
        return lockGroup;
    }

    public void setLockGroup(DiyThemeLockGroup lockGroup) {
        this.lockGroup = lockGroup;
    }

    public CustomTheme2 getTheme() {
        return theme;
    }

    public void setTheme(CustomTheme2 theme) {
        this.theme = theme;
    }

    public TrackSpec getTrack() {
        return track;
    }

    public void setTrack(TrackSpec track) {
        this.track = track;
    }

    /** The background picture as chosen. */
    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    /** The background picture after blur and brightness. */
    public Bitmap getAdjustImageBitmap() {
        return adjustImageBitmap;
    }

    public void setAdjustImageBitmap(Bitmap adjustImageBitmap) {
        this.adjustImageBitmap = adjustImageBitmap;
    }

    @Override
    public String toString() {
        return "DiyCompleteTheme{theme=" + theme + ", image=" + (imageBitmap != null)
                + ", adjusted=" + (adjustImageBitmap != null) + "}";
    }
}
