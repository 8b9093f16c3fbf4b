/*
 * Lists the states a screen can show; only Error carries data, and both of its fields are
 * nullable.
 */
package app.card.state

sealed class ScreenState {
    object Loading : ScreenState()
    class Error(val noInternet: Boolean?, val errorMessage: String?) : ScreenState()
    object Empty : ScreenState()
    object Success : ScreenState()
    object Success2 : ScreenState()
    object Initial : ScreenState()
    object Content : ScreenState()
}
