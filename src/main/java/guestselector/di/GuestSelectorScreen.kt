/*
 * Dagger subcomponent whose builder binds a saved state handle, a view model configuration and an
 * interactor factory as instances, then supplies the guest selector view model.
 */
package guestselector.di

import androidx.lifecycle.SavedStateHandle
import app.checkout2.ProviderAdapter
import dagger.BindsInstance
import dagger.Subcomponent
import viewmodel.GuestSelectorViewModel

@Subcomponent
internal interface GuestSelectorScreen {

    fun getViewModel(): GuestSelectorViewModel

    @Subcomponent.Builder
    interface Builder {

        fun setHandle(@BindsInstance handle: SavedStateHandle): Builder
        fun setConfiguration(@BindsInstance configuration: GuestSelectorViewModel.Configuration): Builder

        /**
         * The factory parameter is nullable, so null can be bound into the graph.
         */
        fun setInteractorFactory(@BindsInstance interactorFactory: ProviderAdapter.Factory?): Builder

        fun build(): GuestSelectorScreen
    }
}
