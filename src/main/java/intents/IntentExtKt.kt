/*
 * Extension shorthands that read and write an intent's page name and source through IntentExtras.
 * The readers accept null intents and bundles.
 */
package intents

import android.content.Intent
import android.os.Bundle
import navigation.IntentExtras

fun Intent?.getPageName(): String = IntentExtras.getPageName(this)

fun Bundle?.getPageName(): String = IntentExtras.getPageName(this)

fun Intent.putPageName(pageName: String?) = IntentExtras.putPageName(this, pageName)

/**
 * Returns the same intent so calls can be chained, unlike putPageName.
 */
fun Intent.withPageName(pageName: String?): Intent = apply { IntentExtras.putPageName(this, pageName) }

fun Intent?.getKey(defValue: String): String = IntentExtras.getSource(this, defValue)

fun Intent?.source(): String = IntentExtras.getSource(this)
