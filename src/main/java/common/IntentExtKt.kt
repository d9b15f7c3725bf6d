/*
 * Kotlin shortcuts over IntentExtras for storing and reading an intent's source page and ad-skip
 * flag. They also reach ViewModelFactoryProvider for a ViewModel factory, for an activity or any
 * ViewModelStoreOwner.
 */
package common

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import navigation.IntentExtras
import qf.ViewModelFactoryProvider

fun Intent.putSource(source: String?) = IntentExtras.putSource(this, source)

fun Bundle.putSource(source: String?) = IntentExtras.putSource(this, source)

/**
 * Nullable receiver: the call works on a null intent too, passing null on to IntentExtras.
 */
fun Intent?.shouldSkipEnterAd(): Boolean = IntentExtras.shouldSkipAd(this)

/** An intent is valid when it says which page opened it. */
val Intent?.isValid: Boolean
    get() = IntentExtras.getSource(this).isNotEmpty()

fun ComponentActivity.createViewModelFactory(): ViewModelProvider.Factory =
    ViewModelFactoryProvider.getFactory(this)

/**
 * Exposed to Java as createViewModelFactoryFor; Kotlin callers still use createViewModelFactory.
 */
@JvmName("createViewModelFactoryFor")
fun createViewModelFactory(owner: ViewModelStoreOwner): ViewModelProvider.Factory =
    ViewModelFactoryProvider.getFactory(owner)
