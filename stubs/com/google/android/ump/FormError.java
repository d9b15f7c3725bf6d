// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump, not served by an open
// registry): only the members the app calls. There is no consent server; no form has to be shown.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
