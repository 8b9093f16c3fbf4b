/*
 * Card view model whose results are ContestEntity values; get() starts a load.
 */
package reward.card

import app.card.model.ContestEntity
import app.viewmodel.state.StatefulViewModel

interface RewardCardViewModel : StatefulViewModel<ContestEntity> {

    fun get()
}
