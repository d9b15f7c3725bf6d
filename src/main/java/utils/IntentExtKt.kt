/*
 * Extension shortcuts that read a typed parcelable extra through IntentExtras, from an Intent or a
 * Bundle that may be null.
 */
package utils

import android.content.Intent
import android.os.Bundle
import navigation.IntentExtras

fun <T> Intent?.parcelable(key: String, cls: Class<T>): T? = IntentExtras.getParcelable(this, key, cls)

fun <T> Bundle?.parcelable(key: String, cls: Class<T>): T? = IntentExtras.getBundleParcelable(this, key, cls)
