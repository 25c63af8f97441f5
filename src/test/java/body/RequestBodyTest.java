/*
 * Checks this package's RequestBody on a UTF-8 text body and on an out-of-range byte slice.
 */
package body;

import static org.junit.Assert.assertEquals;

import okhttp3.MediaType;
import okio.Buffer;

import org.junit.Test;

public class RequestBodyTest {

    @Test
    public void textBodyGetsUtf8AndWritesItsBytes() throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "été");

        assertEquals("text/plain; charset=utf-8", body.contentType().toString());
        // é takes two bytes in UTF-8, so é, t, é gives 2 + 1 + 2 = 5.
        assertEquals(5, body.contentLength());
        Buffer sink = new Buffer();
        body.writeTo(sink);
        assertEquals("été", sink.readUtf8());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void badRangeIsRefused() {
        // Offset 2 plus count 2 ends at 4, past the end of the 3-byte array.
        RequestBody.create(null, new byte[3], 2, 2);
    }
}
