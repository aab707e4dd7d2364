/*
 * Callback that gets the builder's item and the trimmed text confirmed in an edit dialog.
 */
package ui;

public interface OnTextConfirmedListener<T> {
    void onConfirm(T item, String text);
}
