/*
 * Builds streaming JSON writers and parsers over byte streams, strings and readers. It wraps
 * I2.d_2 in StreamJsonWriter and I2.a_2 in StreamJsonParser, and each wrapper keeps a reference
 * back to this factory. Byte streams become character streams using the given charset, or e_2.a
 * when b is used.
 */
package app.json;

import B2.e_2;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;

import app.json2.c_2;
import app.json2.d_2;
import app.json2.f_2;

public class StreamJsonFactory extends c_2 {

    @Override
    public d_2 a(OutputStream out, Charset charset) {
        Writer writer = new OutputStreamWriter(out, charset);
        return createJsonWriter(writer);
    }

    @Override
    public f_2 b(InputStream in) {
        Reader reader = new InputStreamReader(in, e_2.a);
        return createJsonParser(reader);
    }

    @Override
    public f_2 c(InputStream in, Charset charset) {
        // A null charset falls back to b, which decodes with e_2.a.
        if (charset == null) {
            return b(in);
        }
        Reader reader = new InputStreamReader(in, charset);
        return createJsonParser(reader);
    }

    @Override
    public f_2 d(String in) {
        Reader reader = new StringReader(in);
        return createJsonParser(reader);
    }

    public d_2 createJsonWriter(Writer out) {
        I2.d_2 jsonWriter = new I2.d_2(out);
        return new StreamJsonWriter(this, jsonWriter);
    }

    public f_2 createJsonParser(Reader reader) {
        I2.a_2 jsonReader = new I2.a_2(reader);
        return new StreamJsonParser(this, jsonReader);
    }
}
