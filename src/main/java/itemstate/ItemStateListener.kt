package itemstate

import com.kk.widget.model.WidgetSize
import widget.listener.WidgetItemStateListener

/** The widget list's listener as the pack widgets tab writes it: the row size comes from sizeOf. */
interface ItemStateListener : WidgetItemStateListener {
    fun sizeOf(position: Int): WidgetSize

    override fun sizeAt(position: Int): WidgetSize = sizeOf(position)
}
