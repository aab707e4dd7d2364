/*
 * Rebuilds a VersionedBundleParcel from a safe-parcel. It reads field headers up to the end of the
 * object, assigns fields 1, 2 and 3 to version, code and extras, and skips any other id.
 */
package app.signin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelReader;

public final class VersionedBundleParcelCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int version = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int code = 0;
        // Fields absent from the parcel keep these defaults, 0 and null; if an id repeats, the
        // last value read wins.
        Bundle extras = null;
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1: {
                    version = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 2: {
                    code = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 3: {
                    extras = SafeParcelReader.createBundle(parcel, header);
                    continue;
                }
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
            }
        }

        // Checks that reading stopped exactly at the object's end before the parcel object is
        // built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new VersionedBundleParcel(version, code, extras);
    }

    @Override
    public final Object[] newArray(int size) {
        return new VersionedBundleParcel[size];
    }
}
