// Stand-in for Google Play services' location API (play-services-location), whose fused provider
// answers only through the Play services app: here the fused client answers from Android's
// LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context.getApplicationContext());
    }
}
