// Stand-in for the okhttp3 RequestBody bundled in the DJI SDK (dji.thirdparty.okhttp3).
package dji.thirdparty.okhttp3;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public abstract class RequestBody {
    public abstract MediaType contentType();

    public abstract long contentLength();

    public abstract void writeTo(OutputStream sink) throws IOException;

    /** Encodes the content with the media type's charset (UTF-8 when it names none). */
    public static RequestBody create(final MediaType contentType, String content) {
        Charset charset = Charset.forName("UTF-8");
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        final byte[] bytes = content.getBytes(charset);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public void writeTo(OutputStream sink) throws IOException {
                sink.write(bytes);
            }
        };
    }
}
