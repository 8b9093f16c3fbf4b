/*
 * Home-screen ViewModel contract: an InboxEntity StatefulViewModel plus a load trigger.
 */
package app.home

import app.inbox.entity.InboxEntity
import app.viewmodel.state.StatefulViewModel

interface HomeViewModelContract : StatefulViewModel<InboxEntity> {
    fun get()
}
