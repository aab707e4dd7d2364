/*
 * Chooses the wrapper for a Status: U1.j_2 when status.e() is true, otherwise a plain U1.b_2.
 */
package W1;

import com.google.android.gms.common.api.Status;

public class b_2 {
    public static U1.b_2 a(Status status) {
        if (status.e()) {
            return new U1.j_2(status);
        } else {
            return new U1.b_2(status);
        }
    }
}
