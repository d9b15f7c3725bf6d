/*
 * Turns incoming resource pushes into tappable notifications and sends refreshed tokens to the
 * server. onMessageReceived filters by push type and resource key, then copies every data entry
 * into a LaunchActivity intent. It wraps that intent in a PendingIntent whose request code is the
 * resource key's hash. The same hash is the notification id, so a repeat push for one resource
 * replaces its notification and the extras behind the tap.
 */
package fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.bralerix.app.push.PushType
import com.bralerix.app.push.toPushType
import com.bralerix.app.splash.LaunchActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The app's messaging service: a new token goes to the server through FcmTokenSender; a push for
 * a resource ("push_type" 1-4 and "resource_key") becomes a notification whose tap starts the app
 * with the push data as extras, which the splash forwards to the main screen's push handling.
 */
class AppMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        FcmTokenSender(token, null).execute()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val type = data[KEY_PUSH_TYPE].toPushType()
        // A push_type that maps to no supported type, or an empty or missing resource key, gives
        // no notification.
        if (!PushType.isSupported(type) || data[KEY_RESOURCE_KEY].isNullOrEmpty()) {
            Log.i(TAG, "onMessageReceived: not a resource push: $data")
            return
        }
        val intent = Intent(this, LaunchActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        val id = data[KEY_RESOURCE_KEY].hashCode()
        // FLAG_UPDATE_CURRENT swaps in the new extras when a pending intent with this request code
        // exists; FLAG_IMMUTABLE is required on Android 12 and later.
        val tap = PendingIntent.getActivity(this, id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from API 26 on; creating an existing channel again only updates it, so
        // this runs on every push.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The title falls back to the app name when push_title is missing; a missing push_body
        // shows no text.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.notification_icon)
            .setContentTitle(data[KEY_PUSH_TITLE] ?: getString(R.string.app_name))
            .setContentText(data[KEY_PUSH_BODY])
            .setAutoCancel(true)
            .setContentIntent(tap)
            .build()
        manager.notify(id, notification)
    }

    private companion object {
        const val TAG = "AppMessagingService"
        const val CHANNEL_ID = "push"
        const val KEY_PUSH_TYPE = "push_type"
        const val KEY_RESOURCE_KEY = "resource_key"
        const val KEY_PUSH_TITLE = "push_title"
        const val KEY_PUSH_BODY = "push_body"
    }
}
