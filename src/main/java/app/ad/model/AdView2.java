package app.ad.model;

import android.view.ViewGroup;

import com.kk.adpack.config.AdUnit;

/** A loaded ad shown inside a container (banner, MREC, native). */
public abstract class AdView2 extends Ad {

    protected AdView2(String oid, AdUnit adUnit) {
        super(oid, adUnit);
    }

    /** Shows the ad as the only child of parent, and makes both visible. */
    public abstract void attachTo(ViewGroup parent);

    public abstract void destroy();

    public final void render(ViewGroup parent) {
        attachTo(parent);
    }

    public final void showIn(ViewGroup parent) {
        attachTo(parent);
    }

    public final void show(ViewGroup parent) {
        attachTo(parent);
    }
}
