/*
 * Rebuilds a u_2 from a parcel by walking tagged fields up to the bound p from b_2.q, then
 * finishing with b_2.g(parcel, p). Ids 1 to 5 map to versionCode, binder, result,
 * serviceBrokerBound and log. Other ids go to b_2.p.
 */
package W1;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import X1.b_2;

public final class E_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p = b_2.q(parcel);
        int versionCode = 0;
        IBinder binder = null;
        T1.b_2 result = null;
        // Both flags start false, so a parcel without ids 4 and 5 builds u_2 with false for each.
        // When an id repeats, its last occurrence wins.
        boolean serviceBrokerBound = false, log = false;
        while (parcel.dataPosition() < p) {
            int header = b_2.j(parcel);
            switch (b_2.h(header)) {
                case 1:
                    versionCode = b_2.l(parcel, header);
                    break;
                case 2:
                    binder = b_2.k(parcel, header);
                    break;
                case 3:
                    result = b_2.b(parcel, header, T1.b_2.CREATOR);
                    break;
                case 4:
                    serviceBrokerBound = b_2.i(parcel, header);
                    break;
                case 5:
                    log = b_2.i(parcel, header);
                    break;
                default:
                    b_2.p(parcel, header);
                    break;
            }
        }

        b_2.g(parcel, p);
        return new u_2(versionCode, binder, result, serviceBrokerBound, log);
    }

    @Override
    public final Object[] newArray(int size) {
        return new u_2[size];
    }
}
