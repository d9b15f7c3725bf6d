package scope

/* The location listener launches its weather request on the widget module's process scope. */
typealias WidgetScope = AppScope
