package guestlist.requestform

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * RequestForm: Form API call states.
 */
internal sealed class ResponseState : ErrorResponse() {

	/**
	 * FailureState: Failure on the response call.
	 */
	internal class FailureState(override val cause: Throwable?) : ResponseState()

	/**
	 * Network error state.
	 */
	internal class NetworkErrorState(override val cause: Throwable? = null) : ResponseState()

	/**
	 * ServerErrorState: Server error state.
	 */
	internal class ServerErrorState(override val cause: Throwable?) : ResponseState()

	/**
	 * UnknownErrorState: Generic Unknown error state.
	 */
	internal class UnknownErrorState(override val cause: Throwable? = null) : ResponseState()
}
