package keyboard

/**
 * Whether the try-out screen is showing, and which try-out type it shows, so the keyboard can tell
 * it is being tried out. 15 means no try-out.
 */
object TryoutStatus {

    @Volatile
    @JvmStatic
    var isActive: Boolean = false

    @Volatile
    private var tryoutType: Int = 15

    @JvmStatic
    fun setTryoutType(type: Int) {
        tryoutType = type
    }

    @JvmStatic
    fun getTryoutType(): Int = tryoutType
}
