package viewstate

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.talderia.galtavo.App

/**
 * A view model that takes care of some basic / boiler plate code
 */
abstract class BaseViewModel<VS : ViewState, VE>(
    application: Application,
    initialViewState: VS
) : AndroidViewModel(application) {

    protected val app: App
        get() = getApplication<App>()

    private val viewState = MutableLiveData(initialViewState)

    /**
     * Never null, because the LiveData starts with initialViewState and only ever receives
     * non-null VS values.
     */
    protected val currentViewState: VS
        get() = checkNotNull(viewState.value)

    /**
     * Uses setValue, so callers must be on the main thread. The change function runs on the
     * current state and returns the new one.
     */
    protected fun updateViewState(viewStateChange: VS.() -> VS) {
        viewState.value = currentViewState.viewStateChange()
    }

    fun getViewState(): LiveData<VS> = viewState

    /**
     * The screen hands each user action to the view model here.
     */
    abstract fun onEvent(event: VE)

    protected fun context(): Context = getApplication()

}
