package app.home

import app.inbox.entity.InboxEntity2
import app.viewmodel.state.StatefulViewModel

interface HomeViewModelContract : StatefulViewModel<InboxEntity2> {
    /**
     * Starts a load, and its results arrive through the StatefulViewModel LiveData.
     */
    fun get()
}
