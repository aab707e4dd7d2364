/*
 * Accumulates a hash as 31 × previous + element hash, starting from 1, so order matters: appending
 * null then true gives 31, then 962.
 */
package app.signin;

public class HashCodeBuilder {
    private static int PRIME = 31;

    private int hash = 1;

    public HashCodeBuilder appendObject(final Object object) {
        hash = PRIME * hash + (object == null ? 0 : object.hashCode());
        return this;
    }

    public int toHashCode() {
        return hash;
    }

    public final HashCodeBuilder appendBoolean(final boolean value) {
        hash = PRIME * hash + (value ? 1 : 0);
        return this;
    }
}
