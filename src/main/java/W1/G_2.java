/*
 * Rebuilds an F_2 from a parcel to match F_2.writeToParcel. Field id 1 becomes the Bundle and id 2
 * becomes the T1.d_2 array. Any other id goes to b_2.p.
 */
package W1;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import X1.b_2;

public final class G_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p = b_2.q(parcel);
        Bundle extras = null;
        T1.d_2[] features = null;
        while (parcel.dataPosition() < p) {
            int header = b_2.j(parcel);
            switch (b_2.h(header)) {
                case 1:
                    extras = b_2.a(parcel, header);
                    break;
                case 2:
                    features = b_2.e(parcel, header, T1.d_2.CREATOR);
                    break;
                default:
                    b_2.p(parcel, header);
            }
        }
        // Runs after the loop with the same bound p. A missing field stays null, so F_2 can be
        // built with a null Bundle or a null array.
        b_2.g(parcel, p);
        return new F_2(extras, features);
    }

    @Override
    public final Object[] newArray(int size) {
        return new F_2[size];
    }
}
