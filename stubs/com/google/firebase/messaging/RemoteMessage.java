// Stands in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging): a message
// whose data payload is the string entries of the bundle it is made from.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(@NonNull Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value != null) {
                data.put(key, value.toString());
            }
        }
    }

    /** The message's data payload. */
    @NonNull
    public Map<String, String> getData() {
        return data;
    }
}
