/*
 * Declares an empty package-private class with no members.
 */
package W1;

final class P_2 {}
