/*
 * Rebuilds a g_2 from a parcel by reading tagged fields until the data position reaches the bound
 * p from b_2.q. It then passes every collected value to the g_2 constructor in one call. Ids 1 to
 * 8 and 10 to 12 each fill one local. Id 9 has no case, so it goes to b_2.p like any other unknown
 * id. Scopes, features and intentFeatures are read as arrays using the Scope and T1.d_2 creators.
 */
package W1;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import X1.b_2;

public final class H_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p = b_2.q(parcel);
        int versionCode = 0;
        int protocolVersion = 0;
        int clientVersion = 0;
        String packageName = null;
        IBinder binder = null;
        Scope[] scopes = null;
        Bundle extras = null;
        Account account = null;
        T1.d_2[] features = null;
        T1.d_2[] intentFeatures = null;
        boolean useServerAuthCode = false;
        // Field order in the parcel does not matter, and a repeated id keeps its last value.
        // Absent ids leave 0, null or false. For example, a parcel with only ids 1 and 4 sets
        // versionCode and packageName and leaves everything else at its default.
        while (parcel.dataPosition() < p) {
            int header = b_2.j(parcel);
            switch (b_2.h(header)) {
                case 1:
                    versionCode = b_2.l(parcel, header);
                    break;
                case 2:
                    protocolVersion = b_2.l(parcel, header);
                    break;
                case 3:
                    clientVersion = b_2.l(parcel, header);
                    break;
                case 4:
                    packageName = b_2.c(parcel, header);
                    break;
                case 5:
                    binder = b_2.k(parcel, header);
                    break;
                case 6:
                    scopes = b_2.e(parcel, header, Scope.CREATOR);
                    break;
                case 7:
                    extras = b_2.a(parcel, header);
                    break;
                case 8:
                    account = b_2.b(parcel, header, Account.CREATOR);
                    break;
                case 10:
                    features = b_2.e(parcel, header, T1.d_2.CREATOR);
                    break;
                case 11:
                    intentFeatures = b_2.e(parcel, header, T1.d_2.CREATOR);
                    break;
                case 12:
                    useServerAuthCode = b_2.i(parcel, header);
                    break;
                default:
                    b_2.p(parcel, header);
            }
        }
        b_2.g(parcel, p);
        return new g_2(versionCode, protocolVersion, clientVersion, packageName, binder, scopes, extras, account, features, intentFeatures, useServerAuthCode);
    }

    @Override
    public final Object[] newArray(int size) {
        return new g_2[size];
    }
}
