// Stand-in for RongCloud's ImageMessage ("RC:ImgMsg"): an image's local and remote uri.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MessageContent {
    private Uri localUri;
    private Uri remoteUri;

    public static ImageMessage obtain(Uri localUri, Uri remoteUri) {
        ImageMessage message = new ImageMessage();
        message.localUri = localUri;
        message.remoteUri = remoteUri;
        return message;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    /** Kept in memory only, so the remote uri is the local one where none was given. */
    public Uri getRemoteUri() {
        return remoteUri != null ? remoteUri : localUri;
    }

    @Override
    public byte[] encode() {
        Uri uri = getRemoteUri();
        return ("{\"imageUri\":\"" + (uri == null ? "" : uri) + "\"}").getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(localUri, flags);
        dest.writeParcelable(remoteUri, flags);
    }
}
