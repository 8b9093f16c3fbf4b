/*
 * Contract for a stateful view model over RegistryEntity whose get starts loading.
 */
package registry.card

import app.viewmodel.state.StatefulViewModel
import registry.RegistryEntity

interface RegistryCardViewModel :
    StatefulViewModel<RegistryEntity> {

    fun get()
}
