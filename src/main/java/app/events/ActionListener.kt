/*
 * Callbacks for refresh, reorder, share, copy and clear requests.
 */
package app.events

interface ActionListener {
    fun onRefreshRequested()
    fun onReorderRequested()
    fun onShareRequested()
    fun onCopyRequested()
    fun onClearRequested()
}
