/*
 * Reports push notification events. Both methods build a TrackSpec from the push type's name, the
 * title and the key, and send it under the "push" category. They differ only in the event name,
 * "get_click" or "show".
 */
package com.bralerix.app.push

import com.bralerix.app.track.TrackSpec
import app.track.TrackReporter

object PushTracker {
    fun trackClick(pushType: Int, key: String, title: String) {
        val spec = TrackSpec().apply {
            type = PushTypeMapper.converter.typeNameOf(pushType)
            this.title = title
            this.key = key
        }
        TrackReporter.report("push", "get_click", spec)
    }

    fun trackShow(pushType: Int, key: String, title: String) {
        val spec = TrackSpec().apply {
            type = PushTypeMapper.converter.typeNameOf(pushType)
            this.title = title
            this.key = key
        }
        TrackReporter.report("push", "show", spec)
    }
}
