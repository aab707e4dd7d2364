/*
 * Parses a JSON stream into a target type, optionally after skipping into a wrapper object named
 * by one of a set of keys. A Builder collects the factory and the wrapper keys, and the parser
 * copies those keys at construction. parseValue creates a parser from the factory, positions it at
 * a wrapper key when keys are set, then calls parse on it with the target type.
 */
package app.json2;

import com.google.api.client.util.ObjectParser;
import com.google.api.client.util.Preconditions;
import com.google.api.client.util.Sets;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JsonObjectParser implements ObjectParser {

    private final JsonFactory factory;
    private final Set<String> wrapperKeys;

    protected JsonObjectParser(Builder builder) {
        this.factory = builder.factory;
        // Copies the builder's collection, so later changes to it do not reach this parser.
        this.wrapperKeys = new HashSet<>(builder.wrapperKeys);
    }

    private void validateWrapper(JsonParser parser) throws IOException {
        // With no wrapper keys the parser is left where the factory created it.
        if (!wrapperKeys.isEmpty()) {
            boolean valid = false;

            try {
                // Valid only if skipToKey found one of the keys and the current token is not
                // END_OBJECT.
                valid = parser.skipToKey(wrapperKeys) != null && parser.getCurrentToken() != JsonToken.END_OBJECT;
                Preconditions.checkArgument(valid, "wrapper key(s) not found: %s", wrapperKeys);
            } finally {
                // On a missing key, or if skipToKey throws, the parser is closed before the
                // exception propagates; on success it stays open for parsing.
                if (!valid) {
                    parser.close();
                }
            }

        }
    }

    public final JsonFactory getFactory() {
        return this.factory;
    }

    public Set<String> getWrapperKeys() {
        return Collections.unmodifiableSet(wrapperKeys);
    }

    @Override
    public <T> T parseAndClose(InputStream inputStream, Charset charset, Class<T> dataClass) throws IOException {
        // The unchecked cast relies on parseValue producing an instance of dataClass.
        return (T) parseValue(inputStream, charset, dataClass);
    }

    public Object parseValue(InputStream inputStream, Charset charset, Type dataType) throws IOException {
        JsonParser parser = this.factory.createParser(inputStream, charset);
        this.validateWrapper(parser);
        return parser.parse(dataType, true);
    }

    public static class Builder {
        final JsonFactory factory;
        /**
         * Defaults to an empty set, which means no wrapper is expected.
         */
        Collection<String> wrapperKeys = Sets.newHashSet();

        public Builder(JsonFactory factory) {
            this.factory = Preconditions.checkNotNull(factory);
        }

        public JsonObjectParser build() {
            return new JsonObjectParser(this);
        }

        public Builder setWrapperKeys(Collection<String> wrapperKeys) {
            // Stores the caller's collection as it is, and build copies it later.
            this.wrapperKeys = wrapperKeys;
            return this;
        }
    }
}
