// Replacement of Rong Cloud's ImageMessage (IM SDK): an image message body (the chat screen sends only text).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private Uri remoteUri;

    public Uri getRemoteUri() {
        return remoteUri;
    }
}
