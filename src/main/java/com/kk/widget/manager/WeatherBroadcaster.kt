package com.kk.widget.manager

import android.content.Context
import android.content.Intent
import com.kk.widget.receiver.WidgetReceiver

/**
 * Tells the widget receiver that new data is there for the widgets of one type (e.g. 6, weather),
 * so it redraws them.
 */
object WeatherBroadcaster {
    fun send(context: Context, widgetType: Int, action: String) {
        val intent = Intent(context, WidgetReceiver::class.java)
        intent.action = action
        intent.putExtra(WidgetReceiver.EXTRA_WIDGET_TYPE, widgetType)
        context.sendBroadcast(intent)
    }
}
