package helper

import android.content.Context
import android.content.Intent
import app.support.UrlOpener
import navigation.IntentExtras

/** The source page of this intent ("" when absent). */
fun Intent?.getStringExtra(): String = IntentExtras.getSource(this)

fun openUrl(context: Context?, url: String?): Boolean = UrlOpener.openUrl(context, url)
