/*
 * Plain holder of int constants and int arrays, with no logic. The scalar pairs repeat values:
 * indexZero and indexZeroAlt are both 0, and indexOne and indexOneAlt are both 1, so code
 * comparing them cannot tell a pair apart. Only the array references are final; their elements can
 * still be assigned.
 */
package app.ids;

public final class StyleableIds {
  public static final int indexZero = 0;

  public static final int indexOne = 1;

  public static final int indexTwo = 2;

  public static final int indexZeroAlt = 0;

  public static final int indexOneAlt = 1;

  public static final int[] attrsMain = { 16843173, 16843551, 2130968576 };

  public static final int[] attrsSeven = { 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130968651 };

  public static final int[] attrsTen = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968644, 2130968652, 2130968653, 2130968654, 2130968695 };

  public static final int[] attrsThree = { 16842755, 16842960, 16842961 };

  public static final int[] attrsTwo = { 16842755, 16842961 };

  public static final int[] attrsTwelve = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

  public static final int[] attrsPair = { 16843173, 16844052 };
}
