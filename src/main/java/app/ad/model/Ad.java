package app.ad.model;

import com.kk.adpack.config.AdUnit;

/**
 * A loaded ad of one unit, cached under the oid it was loaded for (its default oid). An alias oid
 * that takes the ad sets itself as the ad's oid; the ad then reports its revenue under it too.
 */
public abstract class Ad {
    private final String defaultOid;
    private final AdUnit adUnit;
    private String oid;

    protected Ad(String oid, AdUnit adUnit) {
        this.defaultOid = oid;
        this.oid = oid;
        this.adUnit = adUnit;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
        if (!oid.equals(defaultOid)) {
            setDelegateOid(oid);
        }
    }

    public String getDefaultOid() {
        return defaultOid;
    }

    public AdUnit getAdUnit() {
        return adUnit;
    }

    /** The oid revenue is reported under from now on; wrappers that report revenue keep it. */
    public void setDelegateOid(String delegateOid) {
    }

    @Override
    public String toString() {
        return "oid=" + oid + ", " + adUnit;
    }
}
