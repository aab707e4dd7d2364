/*
 * Single-method source of the current time as a long.
 */
package app.util2;

public interface TimeProvider {
    long now();
}
