package com.bravatec.android.lib.base.classes

/**
 * State of a screen as its view model publishes it.
 */
sealed class ViewState {
    object Loading : ViewState()
    class Waiting : ViewState()
    class Content<out T>(val value: T) : ViewState()
    class Error(val error: Throwable?) : ViewState()
    class MultipleErrors(val errors: List<Throwable>) : ViewState()
}
