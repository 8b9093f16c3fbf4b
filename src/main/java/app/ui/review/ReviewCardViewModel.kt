/*
 * Contract for a stateful view model that loads a ReviewCard on get().
 */
package app.ui.review

import app.viewmodel.state.StatefulViewModel
import review.ReviewCard

interface ReviewCardViewModel : StatefulViewModel<ReviewCard> {

    fun get()

}
