/*
 * Thin top-level wrappers that route intent-extra reads and activity launches to IntentExtras and
 * ActivityLauncher. Several pairs are aliases with identical bodies: getSource and getFromSource,
 * getIsPushIntent and isFromNotification, and Fragment.launch and Fragment.start. Null intents are
 * passed straight through, so the delegates decide how null is handled.
 */
package qf

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import navigation.ActivityLauncher
import navigation.IntentExtras

fun Intent?.getSource(): String = IntentExtras.getSource(this)

fun Intent.putFromSource(source: String?) = IntentExtras.putSource(this, source)

fun Intent?.getFromSource(): String = IntentExtras.getSource(this)

/**
 * Unlike getSource, this passes the caller's default on to IntentExtras.getSource.
 */
fun Intent?.extraFrom(defValue: String): String = IntentExtras.getSource(this, defValue)

fun Intent?.getIsPushIntent(): Boolean = IntentExtras.isFromPush(this)

fun Intent?.isFromNotification(): Boolean = IntentExtras.isFromPush(this)

fun readReportPageName(intent: Intent?): String = IntentExtras.getPageName(intent)

fun <T> readExtra(intent: Intent?, key: String, cls: Class<T>): T? = IntentExtras.getParcelable(intent, key, cls)

fun shouldSkipAd(intent: Intent?): Boolean = IntentExtras.shouldSkipAd(intent)

fun launchActivity(context: Context?, intent: Intent?): Boolean = ActivityLauncher.launch(context, intent)

fun Fragment.launch(intent: Intent?): Boolean = ActivityLauncher.launch(this, intent)

fun Fragment.start(intent: Intent?): Boolean = ActivityLauncher.launch(this, intent)
