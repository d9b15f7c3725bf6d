package widget.listener

import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize

/** The widget list's host: the size each row shows and the row's unlock and install taps. */
interface WidgetItemStateListener {
    fun sizeAt(position: Int): WidgetSize

    fun onUnlock(position: Int, widget: Widget)

    fun onInstall(position: Int, widget: Widget)
}
