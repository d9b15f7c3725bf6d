package support

/* The widget updates publish size and id changes on the app-wide background scope. */
typealias UpdateScopeHolder = SupportScope
typealias WidgetIdScopeHolder = SupportScope
