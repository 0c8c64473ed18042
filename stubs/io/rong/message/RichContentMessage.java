// Replacement of Rong Cloud's RichContentMessage (IM SDK): a rich text message body (the chat screen sends only text).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }
}
