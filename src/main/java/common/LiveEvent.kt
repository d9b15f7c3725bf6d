package common

/** The name some screens give the one-shot LiveData event (LimitManager's lock events). */
typealias LiveEvent<T> = app.core.log.ConsumableEvent<T>
