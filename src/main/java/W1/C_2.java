/*
 * Turns any U1.k_2 result into null and ignores its contents.
 */
package W1;

final class C_2 implements r_2.a_2 {
    @Override
    public final Object a(U1.k_2 result) {
        return null;
    }
}
