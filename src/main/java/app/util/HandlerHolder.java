/*
 * Final subclass with no members; all of its behavior comes from HandlerBase.
 */
package app.util;

public final class HandlerHolder extends HandlerBase {}
