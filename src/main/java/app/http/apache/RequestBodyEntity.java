/*
 * Wraps a StreamingContent as an Apache entity with a fixed declared length, so that the client
 * writes the request body directly to the connection's output stream.
 */
package app.http.apache;

import com.google.api.client.util.Preconditions;
import com.google.api.client.util.StreamingContent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * This entity streams a StreamingContent once. It reports itself as non-repeatable, so the client will
 * not resend it.
 */
final class RequestBodyEntity extends AbstractHttpEntity {
    private final long contentLength;
    private final StreamingContent source;

    RequestBodyEntity(long contentLength, StreamingContent source) {
        this.contentLength = contentLength;
        this.source = Preconditions.checkNotNull(source);
    }

    @Override
    public InputStream getContent() {
        // The body cannot be read back as a stream; only writeTo produces bytes.
        throw new UnsupportedOperationException();
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return true;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        // A declared length of zero skips the source entirely, so nothing is written even if the
        // content has bytes. Any other value, negative included, streams the content.
        if (contentLength != 0) {
            source.writeTo(outputStream);
        }
    }
}
