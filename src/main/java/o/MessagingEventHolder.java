/*
 * Wraps a single MessagingClientEvent behind a getter, with a Builder whose public event field
 * starts null.
 */
package o;

import com.google.firebase.messaging.reporting.MessagingClientEvent;

public final class MessagingEventHolder {
    private final MessagingClientEvent event;

    static {
        // The Builder's field is still null here, so the holder created next wraps null and is
        // discarded.
        MessagingClientEvent event = new Builder().messagingClientEvent;
        new MessagingEventHolder(event);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public MessagingEventHolder(MessagingClientEvent event) {
        this.event = event;
    }

    public final MessagingClientEvent getMessagingClientEvent() {
        return event;
    }

    public static final class Builder {
        public MessagingClientEvent messagingClientEvent = null;

        Builder() {}
    }
}
