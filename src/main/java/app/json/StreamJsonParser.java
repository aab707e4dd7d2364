/*
 * Adapts the pull reader I2.a_2 to the f_2 token interface. Each call to o advances one token,
 * maps the reader token to an i_2 value, and keeps its text in currentText; the numeric getters
 * parse that text. nameStack has one slot per open array or object, holding the last field name
 * read at that level. Entering a container is deferred: the reader call for a start token happens
 * on the next o, and y can skip the whole container instead.
 */
package app.json;

import B2.v_2;

import java.io.EOFException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import app.json2.f_2;
import app.json2.i_2;

class StreamJsonParser extends f_2 {

    private final StreamJsonFactory factory;
    private final I2.a_2 reader;
    private i_2 currentToken;
    private String currentText;
    /**
     * Holds one slot per open container; a slot is null until a field name is read at that level,
     * and stays null inside arrays.
     */
    private List<String> nameStack = new ArrayList<>();

    StreamJsonParser(StreamJsonFactory factory, I2.a_2 jsonReader) {
        this.factory = factory;
        reader = jsonReader;
        reader.Y(true);
    }

    @Override
    public void a() throws IOException {
        reader.close();
    }

    private void assertNumber() {
        v_2.a(currentToken == i_2.VALUE_NUMBER_INT || currentToken == i_2.VALUE_NUMBER_FLOAT);
    }

    @Override
    public BigInteger b() {
        assertNumber();
        return new BigInteger(currentText);
    }

    @Override
    public byte c() {
        assertNumber();
        // Parsing uses the Java wrapper parsers, so text "300" works through k, but here
        // Byte.parseByte throws NumberFormatException because it is out of byte range.
        return Byte.parseByte(currentText);
    }

    @Override
    public String e() {
        // Returns the innermost container's name; after reading {"a" the top slot is "a", and at
        // top level the empty stack gives null.
        return nameStack.isEmpty() ? null : nameStack.get(nameStack.size()-1);
    }

    @Override
    public i_2 f() {
        return currentToken;
    }

    @Override
    public BigDecimal g() {
        assertNumber();
        return new BigDecimal(currentText);
    }

    @Override
    public double h() {
        assertNumber();
        return Double.parseDouble(currentText);
    }

    @Override
    public z2.c_2 i() {
        return factory;
    }

    @Override
    public float j() {
        assertNumber();
        return Float.parseFloat(currentText);
    }

    @Override
    public int k() {
        assertNumber();
        return Integer.parseInt(currentText);
    }

    @Override
    public long l() {
        assertNumber();
        return Long.parseLong(currentText);
    }

    @Override
    public short m() {
        assertNumber();
        return Short.parseShort(currentText);
    }

    @Override
    public String n() {
        return currentText;
    }

    @Override
    public i_2 o() {
        // Finishes entering a container whose start token the previous call returned: the reader's
        // m or n call is made and a new name slot is pushed.
        if (currentToken != null) {
            switch (currentToken) {
                case START_ARRAY:
                    reader.m();
                    nameStack.add(null);
                    break;
                case START_OBJECT:
                    reader.n();
                    nameStack.add(null);
            }
        }

        I2.c_2 token;
        try {
            // Running out of input here is reported as END_DOCUMENT instead of an exception.
            token = reader.U();
        } catch (EOFException e) {
            token = I2.c_2.END_DOCUMENT;
        }
        switch (token) {
            case NAME -> {
                currentText = reader.N();
                currentToken = i_2.FIELD_NAME;
                // Overwrites the current level's slot, so it always holds the latest field name.
                nameStack.set(nameStack.size() - 1, currentText);
            }
            case STRING -> {
                currentText = reader.Q();
                currentToken = i_2.VALUE_STRING;
            }
            case BOOLEAN -> {
                if (reader.J()) {
                    currentText = "true";
                    currentToken = i_2.VALUE_TRUE;
                } else {
                    currentText = "false";
                    currentToken = i_2.VALUE_FALSE;
                }
            }
            case NUMBER -> {
                currentText = reader.Q();
                // Int versus float is decided only by a '.' in the text, so "42" gives
                // VALUE_NUMBER_INT and "4.2" gives VALUE_NUMBER_FLOAT.
                currentToken = (currentText.indexOf('.') == -1) ? i_2.VALUE_NUMBER_INT : i_2.VALUE_NUMBER_FLOAT;
            }
            case BEGIN_ARRAY -> {
                currentText = "[";
                currentToken = i_2.START_ARRAY;
            }
            case END_ARRAY -> {
                currentText = "]";
                currentToken = i_2.END_ARRAY;
                // Pops the slot pushed on entry; the reader's C call is made at once, unlike start
                // tokens, which wait for the next o.
                nameStack.remove(nameStack.size() - 1);
                reader.C();
            }
            case BEGIN_OBJECT -> {
                currentText = "{";
                currentToken = i_2.START_OBJECT;
            }
            case END_OBJECT -> {
                currentText = "}";
                currentToken = i_2.END_OBJECT;
                nameStack.remove(nameStack.size() - 1);
                reader.D();
            }
            case NULL -> {
                currentText = "null";
                currentToken = i_2.VALUE_NULL;
                reader.P();
            }
            // END_DOCUMENT and any unmapped token clear both token and text, so f then returns
            // null.
            default -> {
                currentToken = null;
                currentText = null;
            }
        }
        return currentToken;
    }

    @Override
    public f_2 y() {
        // Acts only right after a start token: b0 skips the container and the state is set as if
        // its end token had just been read. No name slot was pushed yet, so nameStack needs no
        // change, and the next o continues after the container.
        if (currentToken != null) {
            switch (currentToken) {
                case START_ARRAY -> {
                    reader.b0();  // the matching END_ARRAY will be consumed here
                    currentText = "]";
                    currentToken = i_2.END_ARRAY;
                }
                case START_OBJECT -> {
                    reader.b0();  // the matching END_OBJECT will be consumed here
                    currentText = "}";
                    currentToken = i_2.END_OBJECT;
                }
            }
        }
        return this;
    }
}
