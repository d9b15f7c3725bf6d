// Stands in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase:firebase-messaging):
// a plain started service; the messaging backend that would call onNewToken/onMessageReceived is absent,
// so they run only when called (by the app's own code or a test).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public abstract class FirebaseMessagingService extends Service {

    /** A new registration token for this app instance. */
    public void onNewToken(@NonNull String token) {
    }

    /** A message for this app instance. */
    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
