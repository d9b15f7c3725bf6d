/*
 * Contract for filling a parent ViewGroup with a widget's views at one size.
 */
package app.widget.inflate

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize

interface WidgetInflater {
    fun inflate2(inflater: LayoutInflater, parent: ViewGroup, widget: Widget, widgetSize: WidgetSize)
}
