package contract

/**
 * A login or sign-up screen; while it is loading, back does nothing.
 */
interface LoginContract {
    val isLoading: Boolean
}
