/*
 * Adapts the I2.d_2 writer to the d_2 output interface, with each method passing straight to one
 * writer call. The constructor calls K(true) on the writer, a passes a two-space string to J, and
 * float and long values go through the same M and N names that double and int use.
 */
package app.json;

import java.math.BigDecimal;
import java.math.BigInteger;

import app.json2.d_2;

class StreamJsonWriter extends d_2 {

    private final I2.d_2 writer;
    private final StreamJsonFactory factory;

    StreamJsonWriter(StreamJsonFactory factory, I2.d_2 jsonWriter) {
        this.factory = factory;
        writer = jsonWriter;
        writer.K(true);
    }

    @Override
    public void a() {
        writer.J("  ");
    }

    @Override
    public void b() {
        writer.C();
    }

    @Override
    public void e(boolean v) {writer.Q(v);}

    @Override
    public void f() {
        writer.A();
    }

    @Override
    public void g() {
        writer.B();
    }

    @Override
    public void h(String name) {
        writer.D(name);
    }

    @Override
    public void i() {
        writer.F();
    }

    @Override
    public void j(double v) {
        writer.M(v);
    }

    @Override
    public void k(float v) {
        writer.M(v);
    }

    @Override
    public void l(int v) {
        writer.N(v);
    }

    @Override
    public void m(long v) {
        writer.N(v);
    }

    @Override
    public void n(BigDecimal v) {
        writer.O(v);
    }

    @Override
    public void o(BigInteger v) {
        writer.O(v);
    }

    @Override
    public void p() {
        writer.n();
    }

    @Override
    public void q() {
        writer.q();
    }

    @Override
    public void r(String v) {writer.P(v);}
}
