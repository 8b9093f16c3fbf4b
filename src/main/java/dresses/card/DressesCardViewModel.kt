package dresses.card

import app.viewmodel.state.StatefulViewModel
import dresses.model.DressesEntity

/**
 * Results arrive as DressesEntity through StatefulViewModel; get() starts a load.
 */
interface DressesCardViewModel : StatefulViewModel<DressesEntity> {

    fun get()
}
