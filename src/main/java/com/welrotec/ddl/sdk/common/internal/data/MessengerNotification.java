/*
 * Exposes a notification's id, text content and last-message flag.
 */
package com.welrotec.ddl.sdk.common.internal.data;

public interface MessengerNotification {
    String getContent();
    String getId();
    boolean isLastMessage();
}
