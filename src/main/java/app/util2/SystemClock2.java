/*
 * Singleton TimeProvider whose now() returns System.currentTimeMillis, wall-clock milliseconds
 * since the Unix epoch.
 */
package app.util2;

public class SystemClock2 implements TimeProvider {
    private static final SystemClock2 INSTANCE = new SystemClock2();

    private SystemClock2() {
    }

    public static TimeProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
