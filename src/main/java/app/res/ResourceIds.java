/*
 * Holds one int constant, resourceId, available as a compile-time value.
 */
package app.res;

public final class ResourceIds {

    public static final int resourceId = 2131297337;
}
