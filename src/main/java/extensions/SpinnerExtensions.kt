/*
 * Spinner helpers that bind a list to a ListBaseAdapter, select a position only when it is in
 * range, and report selections as a bare position.
 */
package extensions

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

import app.ui.adapter.ListBaseAdapter

fun <T> Spinner.bindItems(items: List<T>, createAdapter: () -> ListBaseAdapter<T>) {
    // On the first call only a new adapter from createAdapter is installed. Later calls cast the
    // existing adapter to ListBaseAdapter, which throws if it is some other type, then give it the
    // items and refresh it.
    if (adapter == null) {
        adapter = createAdapter()
        return
    }

    (adapter as ListBaseAdapter<T>).run {
        setItems(items)
        notifyDataSetChanged()
    }
}

fun Spinner.setSelectionSafe(position: Int) {
    // Out-of-range and already-selected positions are skipped. For example, with 3 items a
    // position of 3 or -1 does nothing.
    if (position in 0 until count && position != selectedItemPosition) {
        setSelection(position)
    }
}

fun Spinner.setOnItemPositionSelectedListener(onItemPositionSelected: (position: Int) -> Unit) {
    setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            onItemPositionSelected(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            // A cleared selection is reported as position -1.
            onItemPositionSelected(-1)
        }
    })
}
