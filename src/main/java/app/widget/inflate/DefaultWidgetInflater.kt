/*
 * Inflates one of six data-bound layouts straight into the parent, chosen by the widget's layout
 * number, and does not look at widgetSize.
 */
package app.widget.inflate

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kk.widget.databinding.CcFiBinding
import com.kk.widget.databinding.CcFoBinding
import com.kk.widget.databinding.CcOBinding
import com.kk.widget.databinding.CcSiBinding
import com.kk.widget.databinding.CcTBinding
import com.kk.widget.databinding.CcThBinding
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize

class DefaultWidgetInflater : WidgetInflater {
    override fun inflate2(inflater: LayoutInflater, parent: ViewGroup, widget: Widget, widgetSize: WidgetSize) {
        // Layout 1 and any number outside 2 to 6, such as 0 or 9, use CcOBinding. Each binding is
        // attached to the parent, so the discarded result loses nothing.
        when(widget.widgetLayout) {
            2 -> CcTBinding.inflate(inflater, parent, true)
            3 -> CcThBinding.inflate(inflater, parent, true)
            4 -> CcFoBinding.inflate(inflater, parent, true)
            5 -> CcFiBinding.inflate(inflater, parent, true)
            6 -> CcSiBinding.inflate(inflater, parent, true)
            else -> CcOBinding.inflate(inflater, parent, true) // default
        }
    }
}
