/*
 * Stateful view model contract whose get call loads contest data.
 */
package dresses.viewmodel

import app.viewmodel.state.StatefulViewModel
import contest.ContestEntity

interface DressesLoader : StatefulViewModel<ContestEntity> {
    fun get()
}
