package dresses.card

import app.viewmodel.state.StatefulViewModel
import dresses.model.Dresses

/**
 * Results arrive as Dresses through StatefulViewModel; get() starts a load.
 */
interface DressesCardViewModel : StatefulViewModel<Dresses> {

    fun get()
}
