package app.core.log

/**
 * Only the first read of contentIfNotHandled returns content; later reads return null.
 */
open class ConsumableEvent<out T>(private val content: T) {
    private var handled = false

    /**
     * Returns the content and prevents its use again.
     */
    val contentIfNotHandled: T?
        get() = if (handled) {
            null
        } else {
            handled = true
            content
        }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content
}
