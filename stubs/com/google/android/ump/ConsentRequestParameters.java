// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump, not served by an open
// registry): only the members the app calls. There is no consent server; no form has to be shown.
package com.google.android.ump;

/** No consent server is asked, so the under-age tag is not kept. */
public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean value) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
