/*
 * Final subclass with no members; all of its behavior comes from BackgroundTaskBase.
 */
package app.util;

public final class BackgroundTaskHolder extends BackgroundTaskBase {}
