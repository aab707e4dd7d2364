/*
 * A GenericData map of JSON fields that renders itself through an optional JsonFactory. When
 * setFactory has not been called, it falls back to GenericData's own toString.
 */
package app.json2;

import com.google.api.client.util.GenericData;
import com.google.api.client.util.Throwables;

import java.io.IOException;

public class JsonObject extends GenericData implements Cloneable {

    private JsonFactory factory;

    @Override
    public JsonObject clone() {
        return (JsonObject) super.clone();
    }

    @Override
    public JsonObject set(String fieldName, Object value) {
        return (JsonObject) super.set(fieldName, value);
    }

    public final void setFactory(JsonFactory factory) {
        this.factory = factory;
    }

    public String toPrettyString() {
        // Without a factory, the pretty output is the same as the plain GenericData toString.
        return factory != null ? factory.toPrettyString(this) : super.toString();
    }

    @Override
    public String toString() {
        if (factory == null) {
            return super.toString();
        }

        try {
            return factory.toCompactString(this);
        } catch (Exception e) {
            // the factory may rethrow I/O errors without declaring them
            if (e instanceof IOException) {
                // Wraps the I/O error unchecked because toString cannot declare checked
                // exceptions; any other exception is rethrown as it is.
                throw Throwables.propagate(e);
            }
            throw e;
        }
    }
}
