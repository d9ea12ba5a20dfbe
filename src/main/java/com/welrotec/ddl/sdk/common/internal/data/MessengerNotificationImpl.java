/*
 * Holds one notification's id, content and last-message flag as private fields set once by the
 * static factory fromResponse. The class offers no setters and cannot be subclassed, so the values
 * stay as created, and each getter returns its field as stored.
 */
package com.welrotec.ddl.sdk.common.internal.data;

public final class MessengerNotificationImpl implements MessengerNotification {
    // Control-flow counters; they only drive the parity checks in each method.
    private static int flowState = 1;
    private static int flowCounter;
    private String content;
    /**
     * Set from the factory's last argument; isLastMessage returns it unchanged.
     */
    private boolean mIsLastMessage;
    private String notifId;

    /**
     * Private, so fromResponse is the only way to build an instance and every field is assigned in
     * one place.
     */
    private MessengerNotificationImpl() {
    }

    /**
     * Copies the three arguments into a new instance without checking them; a null id or content
     * is stored as given and returned unchanged by the getters.
     */
    public static MessengerNotificationImpl fromResponse(String notifId, String content, boolean mIsLastMessage)
            throws NumberFormatException {
        MessengerNotificationImpl messengerNotificationImpl = new MessengerNotificationImpl();
        messengerNotificationImpl.notifId = notifId;
        messengerNotificationImpl.content = content;
        messengerNotificationImpl.mIsLastMessage = mIsLastMessage;
        int next = flowCounter + 4 - 0 - 1;
        flowState = next % 128;
        if ((next % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }
        return messengerNotificationImpl;
    }

    @Override
    public String getId() {
        int counter = flowCounter;
        int next = ((counter | 0x13) << 1) - (counter & ~0x13 | ~counter & 0x13);
        flowState = next % 128;
        if ((next % 2 == 0 ? 45 : 76) == 45) {
            ((MessengerNotificationImpl) null).superHashCode();
            throw null;
        }
        String notifId = this.notifId;
        counter += 33;
        int shifted = counter - 1;
        int after = ((shifted | 0xffffffff) << 1) - ~shifted;
        flowState = after % 128;
        int parity = after % 2;
        return notifId;
    }

    @Override
    public String getContent() {
        int sum = flowCounter + 66 - 1;
        int state = sum % 128;
        flowState = state;
        int parity = sum % 2;
        String content = this.content;
        int common = state & 0xb;
        int shifted = (state ^ 0xb | common) << 1;
        int negated = -((state | 0xb) & ~common);
        int next = (shifted & negated) + (negated | shifted);
        flowCounter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            ((MessengerNotificationImpl) null).superHashCode();
            throw null;
        }
        return content;
    }

    /**
     * Reports the flag given at creation; it is never derived from the content.
     */
    @Override
    public boolean isLastMessage() {
        int counter = flowCounter;
        int common = counter & 0xb;
        int sum = common + (counter ^ 0xb | common);
        flowState = sum % 128;
        int parity = sum % 2;
        boolean lastMessage = this.mIsLastMessage;
        int next = (counter ^ 0x41) + ((counter & 0x41) << 1);
        flowState = next % 128;
        if ((next % 2 == 0 ? 47 : 44) != 44) {
            ((MessengerNotificationImpl) null).superHashCode();
            throw null;
        }
        return lastMessage;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
