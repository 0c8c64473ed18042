// Replacement of Rong Cloud's VoiceMessage (IM SDK): a voice message body (the chat screen sends only text).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
    private Uri uri;

    public Uri getUri() {
        return uri;
    }
}
