/*
 * Parcelable name-and-version pair written in the safe-parcel format. A version of -1 means unset,
 * and getVersion then falls back to the deprecated int version. equals, hashCode and toString all
 * use getName and getVersion, so two features are equal when their names match, including both
 * null, and their effective versions match.
 */
package app.playservices;

import android.os.Parcel;
import android.os.Parcelable;

import app.playservices.safeparcel.AbstractSafeParcelable;
import app.playservices.safeparcel.SafeParcelWriter;

import app.playservices.internal.ObjectUtils;

/**
 * A named feature with a version.
 */
public class Feature extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();
    @Deprecated
    private final int legacyVersion;
    private final String name;
    private final long version;

    public Feature(String name, int legacyVersion, long version) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.version = version;
    }

    public String getName() {
        return this.name;
    }

    public long getVersion() {
        // For example, Feature("x", 5, -1) reports 5, while Feature("x", 5, 7) reports 7.
        return this.version == -1 ? (long) this.legacyVersion : this.version;
    }

    public boolean equals(Object o) {
        if (o instanceof Feature) {
            Feature feature = (Feature) o;
            if (((getName() != null && getName().equals(feature.getName())) || (getName() == null && feature.getName() == null)) && getVersion() == feature.getVersion()) {
                return true;
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        return ObjectUtils.hash(getName(), Long.valueOf(getVersion()));
    }

    public String toString() {
        return ObjectUtils.toStringHelper(this).add("name", getName()).add("version", Long.valueOf(getVersion())).toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        int p = SafeParcelWriter.beginHeader(dest);
        SafeParcelWriter.writeString(dest, 1, getName(), false);
        SafeParcelWriter.writeInt(dest, 2, this.legacyVersion);
        // Field 3 stores the effective version rather than the raw field, so an unset version is
        // written as the legacy value.
        SafeParcelWriter.writeLong(dest, 3, getVersion());
        SafeParcelWriter.finishHeader(dest, p);
    }
}
