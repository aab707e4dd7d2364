/*
 * Rebuilds a t_2 from a parcel by reading tagged fields until the data position reaches the bound
 * p from b_2.q, then calls b_2.g(parcel, p). Field ids 1 to 4 fill versionCode, account, options
 * and signInAccount. Any other id goes to b_2.p.
 */
package W1;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import X1.b_2;

public final class D_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p = b_2.q(parcel);
        int versionCode = 0;
        Account account = null;
        GoogleSignInAccount signInAccount = null;
        int options = 0;
        // Fields may arrive in any order. An id seen twice keeps its last value, and an id never
        // seen leaves 0 or null. For example, a parcel holding only id 3 yields t_2(0, null,
        // options, null).
        while (parcel.dataPosition() < p) {
            int header = b_2.j(parcel);
            switch (b_2.h(header)) {
                case 1:
                    versionCode = b_2.l(parcel, header);
                    break;
                case 2:
                    account = b_2.b(parcel, header, Account.CREATOR);
                    break;
                case 3:
                    options = b_2.l(parcel, header);
                    break;
                case 4:
                    signInAccount = b_2.b(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    b_2.p(parcel, header);
                    break;
            }
        }
        b_2.g(parcel, p);
        return new t_2(versionCode, account, options, signInAccount);
    }

    @Override
    public final Object[] newArray(int size) {
        return new t_2[size];
    }
}
