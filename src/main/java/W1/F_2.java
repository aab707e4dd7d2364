/*
 * A Parcelable that pairs a Bundle with a T1.d_2 array. writeToParcel emits them as field ids 1
 * and 2, and its CREATOR, G_2, reads them back.
 */
package W1;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class F_2 extends X1.a_2 {
    public static final Parcelable.Creator<F_2> CREATOR =
            new G_2();

    Bundle a;
    T1.d_2[] b;

    public F_2() {}

    F_2(Bundle a, T1.d_2[] b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The value p from X1.c_2.a is handed back to X1.c_2.b, so both field writes must stay
        // between these two calls.
        final int p = X1.c_2.a(out);
        X1.c_2.d(out, 1, a, false);
        X1.c_2.l(out, 2, b, flags, false);
        X1.c_2.b(out, p);
    }
}
