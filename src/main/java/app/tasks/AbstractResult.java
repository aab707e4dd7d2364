/*
 * Empty generic base class, typed by a Result2 result.
 */
package app.tasks;

public abstract class AbstractResult<R extends Result2> {
}
