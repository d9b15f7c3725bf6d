/*
 * Extension forms of the IntentExtras readers, callable on a null Intent; both parcelable names do
 * the same read.
 */
package navigation

import android.content.Intent

fun <T> Intent?.getParcelableCompat(key: String, cls: Class<T>): T? = IntentExtras.getParcelable(this, key, cls)

fun <T> Intent?.getParcelableExtraSafe(key: String, cls: Class<T>): T? = IntentExtras.getParcelable(this, key, cls)

fun Intent?.isFromKeyboard(): Boolean = IntentExtras.isFromKeyboard(this)

fun Intent?.isFromPush(): Boolean = IntentExtras.isFromPush(this)
