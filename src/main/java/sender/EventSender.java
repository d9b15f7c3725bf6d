package sender;

import event.EmojiEvent;

/** Where a fun panel page sends the keyboard events its items cause. */
public interface EventSender {
    void send(EmojiEvent event);
}
