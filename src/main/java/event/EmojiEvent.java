package event;

/**
 * The app-wide EventBus message between the keyboard, its panels and the app's screens: a type and
 * the data that type carries (a Boolean, a String, an item, a {@link Payload}, or nothing).
 */
public class EmojiEvent {

    public enum EventType {
        BRITENIX_RES_CHANGED,
        BRITENIX_UNLOCKED,
        CLIPBOARD_CLEAR,
        DIY_FONT_SELECT_CHANGE,
        FLOATING_EMOJI_ACTION_UP,
        FLOATING_EMOJI_STATE_CHANGE,
        FUNCTION_CLOSE_SEARCH,
        FUNCTION_REQUEST_WORDVIEW_LAYOUT,
        FUNCTION_SWITCH_ENTRY,
        FUN_BOTTOM_CHECK_SELECT,
        FUN_EMOJI_TOP_VIEW_SHOW,
        FUN_EMOJI_VIEW_HIDE,
        FUN_EMOJI_VIEW_SHOW,
        FUN_REFRESH_EMOJI_THEME_RECOMMEND,
        FUN_THEME_GUIDE_SHOW,
        HASHTAG_RES_CHANGED,
        KEYBOARD_CODE_FEEDBACK,
        KEYBOARD_CODE_INPUT,
        KEYBOARD_CODE_PRESS,
        KEYBOARD_CODE_RELEASE,
        KEYBOARD_CODE_TEXT,
        KEYBOARD_CODE_TEXT_NO_COOL_FONT,
        KEYBOARD_EXIT_THEME_TRY,
        KEYBOARD_INPUT_PRESS,
        KEYBOARD_REFRESH,
        KEYBOARD_WINDOW_SHOW,
        KILL_POPUP_ANIM,
        OTHER_FONT_CHANGED,
        REMOVE_AD_EVENT,
        THEME_DOWNLOADED
    }

    /** A key event sent to the keyboard's input pipeline. */
    public static class Payload {
        public int keyCode;
        public int index;
        public boolean hold;
        public String text;
        public int metaState;
        public int repeatCount;
        public boolean repeat;
        public boolean down;
    }

    public final EventType type;
    public final Object data;

    public EmojiEvent(EventType type) {
        this(type, null);
    }

    public EmojiEvent(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String toString() {
        return "EmojiEvent(type=" + type + ", data=" + data + ")";
    }
}
