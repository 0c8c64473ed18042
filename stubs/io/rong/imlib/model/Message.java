// Replacement of Rong Cloud's Message (IM SDK): one message of a conversation, as held by the IM replacement.
package io.rong.imlib.model;

import java.util.UUID;

public class Message {
    /**
     * Only two states exist here, while the SDK's SentStatus has more, such as SENDING and READ.
     */
    public enum SentStatus { SENT, FAILED }

    /**
     * Each message gets a random UUID when it is built, and sentStatus stays null until it is set.
     */
    private final String uId = UUID.randomUUID().toString();
    private final String senderUserId;
    private final String targetId;
    private final MessageContent content;
    private SentStatus sentStatus;

    public Message(String senderUserId, String targetId, MessageContent content) {
        this.senderUserId = senderUserId;
        this.targetId = targetId;
        this.content = content;
    }

    public String getUId() {
        return uId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }
}
