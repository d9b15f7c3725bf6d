// Stand-in for Google Play services' location request (play-services-location): the priority the
// fused client is asked with.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_LOW_POWER = 104;

    private LocationRequest() {
    }
}
