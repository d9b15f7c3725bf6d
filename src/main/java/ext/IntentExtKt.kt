package ext

import android.content.Intent
import navigation.IntentExtras

private const val KEY_CONTENT_ID = "content_id"
private const val KEY_TEMPORARY_NEW = "temporary_new"

fun Intent.setIntentSource(source: String?) = IntentExtras.putSource(this, source)

fun Intent?.getIntentSource(): String = IntentExtras.getSource(this)

fun Intent.setIntentContentId(contentId: Int) {
    putExtra(KEY_CONTENT_ID, contentId)
}

/** 1 when the screen offers the new temporary (time-limited) unlock; 0 when absent. */
fun Intent?.getTemporaryNew(): Int = this?.getIntExtra(KEY_TEMPORARY_NEW, 0) ?: 0
