package viewstate

/**
 * Marker for the state a [BaseViewModel] holds and its screen renders.
 */
interface ViewState
