/*
 * Shape shared by the exporters: a table of string rows, each row a list of cells.
 */
package export2

public interface RowProvider {
    public val rows: MutableList<MutableList<String>>
}
