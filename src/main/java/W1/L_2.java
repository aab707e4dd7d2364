/*
 * Holds a package name and a signature string, returned by a() and c(). It also holds a flags
 * value, returned by b(), that is 129 for every instance whatever the constructor receives.
 */
package W1;

public final class L_2 {
    private final String packageName;

    private final String signature;

    private final boolean debuggable;

    private final int flags;

    public L_2(String packageName, String signature, boolean debuggable, int flags) {
        this.packageName = packageName;
        this.signature = signature;
        this.debuggable = debuggable;
        // the passed value is ignored
        this.flags = 129;
    }

    final String a() {
        return packageName;
    }

    final int b() {
        return this.flags;
    }

    final String c() {
        return signature;
    }
}
