package com.quaberia.diy.theme.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Closes the DIY theme screens when a finished theme is applied: they register it with the
 * LocalBroadcastManager and the completion screen sends "action_finish_diy_event".
 */
abstract class DiyFinishReceiver : BroadcastReceiver() {

    abstract fun onFinish()

    fun createIntentFilter() = IntentFilter(ACTION)

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == ACTION) onFinish()
    }

    companion object {
        const val ACTION = "action_finish_diy_event"
    }
}
