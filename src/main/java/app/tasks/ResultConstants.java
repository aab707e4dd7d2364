/*
 * Package-private final class with no members and no subclasses.
 */
package app.tasks;

final class ResultConstants {
}
