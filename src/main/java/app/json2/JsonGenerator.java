/*
 * Walks an arbitrary Java value and emits it as JSON through abstract write calls that a concrete
 * subclass supplies. write starts a recursive type dispatch that maps Data null markers, strings,
 * numbers, booleans, DateTime values, enums, maps or data objects, and iterables or arrays onto
 * the matching primitive calls, nesting objects and arrays by recursion. A flag carried through
 * the recursion turns numbers into quoted strings. A JsonString annotation on a field sets it, and
 * map values and array elements inherit it.
 */
package app.json2;

import com.google.api.client.json.JsonString;
import com.google.api.client.util.ClassInfo;
import com.google.api.client.util.Data;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.FieldInfo;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Preconditions;
import com.google.api.client.util.Types;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

public abstract class JsonGenerator {

    public abstract void endDocument();

    public abstract void startDocument();

    private void writeRecursive(boolean escapeAsString, Object object) {
        // A Java null writes nothing at all; JSON null comes from Data.isNull markers or from enum
        // constants without a name.
        if (object == null) return;

        Class<? extends Object> clazz = object.getClass();

        if (Data.isNull(object)) {
            writeNull();
        } else if (object instanceof String) {
            writeString((String) object);
        } else if (object instanceof Number) {
            // With escapeAsString set, any number is written as its toString text, so Long 12
            // becomes the JSON string "12". The finiteness checks below are skipped in that case,
            // so a float NaN becomes "NaN".
            if (escapeAsString) {
                writeString(object.toString());
            } else if (object instanceof BigDecimal) {
                writeBigDecimal((BigDecimal) object);
            } else if (object instanceof BigInteger) {
                writeBigInteger((BigInteger) object);
            } else if (object instanceof Long) {
                writeLong((Long) object);
            } else if (object instanceof Float) {
                float value = ((Number) object).floatValue();
                // Non-finite floats are rejected with IllegalArgumentException because JSON has no
                // literal for them.
                Preconditions.checkArgument(!Float.isInfinite(value) && !Float.isNaN(value));
                writeFloat(value);
            } else if (object instanceof Integer || object instanceof Short || object instanceof Byte) {
                writeInt(((Number) object).intValue());
            } else {
                double value = ((Number) object).doubleValue();
                Preconditions.checkArgument(!Double.isInfinite(value) && !Double.isNaN(value));
                writeDouble(value);
            }
        } else if (object instanceof Boolean) {
            writeBoolean((Boolean) object);
        } else if (object instanceof DateTime) {
            // DateTime values are written as RFC 3339 strings rather than as objects.
            writeString(((DateTime) object).toStringRfc3339());
        } else if (!(object instanceof Iterable) && !clazz.isArray()) {
            if (clazz.isEnum()) {
                String name = FieldInfo.of((Enum<?>) object).getName();
                // Enum constants are written by their FieldInfo name, and a null name yields JSON
                // null.
                if (name == null) {
                    writeNull();
                } else {
                    writeString(name);
                }
            } else {
                writeStartObject();
                // Plain maps pass the parent's escape flag down to every value. GenericData and
                // other classes are reflected through ClassInfo, so each field's own JsonString
                // annotation decides.
                boolean isMap = object instanceof Map && !(object instanceof GenericData);
                ClassInfo classInfo = isMap ? null : ClassInfo.of(clazz);

                for (Map.Entry<String, Object> entry : Data.mapOf(object).entrySet()) {
                    Object value = entry.getValue();
                    // Entries with a null value are skipped along with their name, so such fields
                    // are omitted rather than written as null.
                    if (value != null) {
                        String name = entry.getKey();
                        boolean escapeField;
                        if (isMap) {
                            escapeField = escapeAsString;
                        } else {
                            Field field = classInfo.getField(name);
                            // A key with no matching declared field is never escaped.
                            escapeField = field != null && field.getAnnotation(JsonString.class) != null;
                        }

                        writeFieldName(name);
                        writeRecursive(escapeField, value);
                    }
                }

                writeEndObject();
            }
        } else {
            // Iterables and arrays become JSON arrays, and their elements inherit the current
            // escape flag.
            writeStartArray();

            for (Object o : Types.iterableOf(object)) {
                writeRecursive(escapeAsString, o);
            }

            writeEndArray();
        }
    }

    /**
     * Starts with escaping off, so numbers are quoted only beneath a JsonString-annotated field.
     */
    public final void write(Object object) {
        writeRecursive(false, object);
    }

    public abstract void writeBigDecimal(BigDecimal bigDecimal);

    public abstract void writeBigInteger(BigInteger bigInteger);

    public abstract void writeBoolean(boolean state);

    public abstract void writeDouble(double v);

    public abstract void writeEndArray();

    public abstract void writeEndObject();

    public abstract void writeFieldName(String name);

    public abstract void writeFloat(float v);

    public abstract void writeInt(int v);

    public abstract void writeLong(long v);

    public abstract void writeNull();

    public abstract void writeStartArray();

    public abstract void writeStartObject();

    public abstract void writeString(String value);
}
