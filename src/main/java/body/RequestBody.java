/*
 * Models an HTTP request payload: subclasses report a media type, a byte length and write their
 * bytes to an okio sink. The static factories build ready-made bodies. The String factory encodes
 * the text and passes the bytes to the byte-array factory. That factory passes the whole array on
 * to the ranged factory, which returns an anonymous body over one slice of the array.
 */
package body;

import java.io.IOException;
import java.nio.charset.Charset;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSink;

public abstract class RequestBody {
    @Nullable
    public abstract MediaType contentType();

    /**
     * Returns -1 to mean the length is unknown; subclasses override this when they know their
     * size.
     */
    public long contentLength() throws IOException {
        return -1L;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public static RequestBody create(@Nullable MediaType contentType, String content) {
        Charset charset = Util.UTF_8;
        if (contentType != null) {
            // If the media type names no charset, UTF-8 is used and added to the type so the type
            // matches the encoding, e.g. "text/plain" becomes "text/plain; charset=utf-8".
            charset = contentType.charset((Charset)null);
            if (charset == null) {
                charset = Util.UTF_8;
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }

        byte[] bytes = content.getBytes(charset);
        return create(contentType, bytes);
    }

    public static RequestBody create(@Nullable MediaType contentType, byte[] content) {
        return create(contentType, content, 0, content.length);
    }

    public static RequestBody create(@Nullable final MediaType contentType, final byte[] content, final int offset, final int byteCount) {
        if (content == null) {
            throw new NullPointerException("content == null");
        } else {
            // Rejects an offset and count that do not fit inside the array before the body is
            // built.
            Util.checkOffsetAndCount(content.length, offset, byteCount);
            return new RequestBody() {
                @Override
                @Nullable
                public final MediaType contentType() {
                    return contentType;
                }

                @Override
                public final long contentLength() {
                    // Reports the slice size, not the array size: offset 2 and count 3 over a
                    // 10-byte array give 3.
                    return byteCount;
                }

                @Override
                public final void writeTo(BufferedSink sink) throws IOException {
                    sink.write(content, offset, byteCount);
                }
            };
        }
    }
}
