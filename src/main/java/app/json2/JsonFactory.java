/*
 * Abstract JSON factory whose subclasses supply the generators and parsers, while the shared code
 * here turns any object into a UTF-8 JSON string. Each encoding writes through a fresh generator
 * into an in-memory buffer, calling write and then endDocument. The pretty and compact paths
 * differ only in whether startDocument is called first.
 */
package app.json2;

import com.google.api.client.json.JsonParser;
import com.google.api.client.util.Charsets;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public abstract class JsonFactory {
    public abstract JsonGenerator createGenerator(OutputStream outputStream, Charset charset);

    public abstract JsonParser createParser(InputStream inputStream);

    public abstract JsonParser createParser(InputStream inputStream, Charset charset);

    public abstract JsonParser createParser(String serialized);

    private ByteArrayOutputStream encodeToStream(Object data, boolean pretty) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        JsonGenerator generator = this.createGenerator(outputStream, Charsets.UTF_8);
        // Only the pretty path calls startDocument, and the compact path starts writing straight
        // away.
        if (pretty) {
            generator.startDocument();
        }

        generator.write(data);
        generator.endDocument();
        return outputStream;
    }

    private String encodeToString(Object data, boolean pretty) {
        try {
            return this.encodeToStream(data, pretty).toString("UTF-8");
        } catch (Throwable t) {
            // Rethrows any failure unchanged and unwrapped, including the checked exception that
            // toString with a charset name declares.
            throw sneakyThrow(t);
        }
    }

    public final String toPrettyString(Object data) {
        return this.encodeToString(data, true);
    }

    public final String toCompactString(Object data) {
        return this.encodeToString(data, false);
    }

    /**
     * The cast to T is erased at runtime, so the original throwable is thrown as it is. The
     * RuntimeException return type only lets callers write throw at the call site.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
