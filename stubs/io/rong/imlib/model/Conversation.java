// Replacement of Rong Cloud's Conversation (IM SDK): a private conversation held in memory by the IM replacement.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Conversation {
    public enum ConversationType {
        PRIVATE, PUSH_SERVICE, SYSTEM;

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final String targetId;
    private final String conversationTitle;
    private final List<Message> messages = new ArrayList<>();

    public Conversation(String targetId, String conversationTitle) {
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
    }

    /**
     * This is always PRIVATE here, whatever the conversation; the SDK's Conversation returns the
     * type it was given.
     */
    public ConversationType getConversationType() {
        return ConversationType.PRIVATE;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
