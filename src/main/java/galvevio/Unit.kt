package galvevio

/**
 * The type with only one value: the Unit object.
 */
object Unit
