package coroutine

/* The location timeout runs its fallback on the widget module's process scope. */
typealias AppScopes = scope.AppScope
