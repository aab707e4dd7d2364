/*
 * Final subclass with no members; all of its behavior comes from ExtendedTaskBase.
 */
package app.util;

public final class ExtendedTaskHolder extends ExtendedTaskBase {}
