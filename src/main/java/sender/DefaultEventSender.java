package sender;

import org.greenrobot.eventbus.EventBus;

import event.EmojiEvent;

/** Sends the events on the default EventBus, where the keyboard's presenters listen. */
public class DefaultEventSender implements EventSender {
    @Override
    public void send(EmojiEvent event) {
        EventBus.getDefault().post(event);
    }
}
