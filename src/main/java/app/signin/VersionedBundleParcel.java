/*
 * Parcelable holding a version, a code and a Bundle of extras, written as safe-parcel fields 1, 2
 * and 3 inside an object header; VersionedBundleParcelCreator reads those ids back through
 * CREATOR.
 */
package app.signin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public class VersionedBundleParcel extends AbstractSafeParcelable {

    private final int version;
    private Bundle extras;
    private int code;

    VersionedBundleParcel(int version, int code, Bundle extras) {
        this.version = version;
        this.code = code;
        this.extras = extras;
    }

    public int getCode() {
        return code;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The field ids here must match the creator's switch cases, and finishObjectHeader needs
        // the position returned by beginObjectHeader to close the object.
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, version);
        SafeParcelWriter.writeInt(parcel, 2, getCode());
        SafeParcelWriter.writeBundle(parcel, 3, extras, false);
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }

    public static final Parcelable.Creator<VersionedBundleParcel> CREATOR = new VersionedBundleParcelCreator();
}
