// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump, not served by an open
// registry): only the members the app calls. There is no consent server; no form has to be shown.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
