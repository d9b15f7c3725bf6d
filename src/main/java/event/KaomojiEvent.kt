package event

/** Posted on the EventBus when stored kaomoji, text art or quote items change; value is the BritenixType value. */
class KaomojiEvent(val type: EventType, val value: Int) {
    enum class EventType {
        BRITENIX_RES_CHANGED
    }
}
