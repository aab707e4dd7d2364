/*
 * Adapts a Status into a U1.b_2 by handing it unchanged to b_2.a.
 */
package W1;

import com.google.android.gms.common.api.Status;

final class A_2 implements r_2.b_2 {
    @Override
    public final U1.b_2 a(Status status) {
        return b_2.a(status);
    }
}
