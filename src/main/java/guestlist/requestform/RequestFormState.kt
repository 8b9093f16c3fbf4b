package guestlist.requestform

import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.model.RequestForm

/**
 * RequestForm: General states for the view.
 */
internal sealed class RequestFormState {

    /**
     * ShowForm.
     *
     * @param form Request form object
     */
    internal class ShowForm(val form: RequestForm) : RequestFormState()

    /**
     * Show a MessageMode.
     *
     * @param mode MessageMode object.
     */
    internal class ShowMode(val mode: MessageMode) : RequestFormState()

    /**
     * Idle State.
     */
    object Idle : RequestFormState()
}
