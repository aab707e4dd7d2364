/*
 * Final subclass with no members; all of its behavior comes from TaskHolderBase.
 */
package app.util;

public final class CoreTaskHolder extends TaskHolderBase {}
