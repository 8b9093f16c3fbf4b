package viewmodel

/**
 * What a screen's presenter or view model offers the shared error view: retry the failed load, and
 * release what it holds when the screen goes away.
 */
interface BaseViewModel {
    fun onRetry() {}

    fun onCleared() {}
}
