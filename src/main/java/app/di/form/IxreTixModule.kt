/*
 * Provider functions in a named companion object. They build the form's confirmation handler, view
 * model, click store, coroutine scope, context, initializer and saved state store, each from the
 * dependencies passed in.
 */
package app.di.form

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.stripe.android.paymentelement.embedded.form.d_2
import confirmation.ConfirmationArgs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import savedstate.SavedStateStore
import visibility.FormViewModel

interface IxreTixModule {
    companion object IxreTixProviders {

        fun provideConfirmationHandler(
            confirmationHandlerFactory: ConfirmationArgs.ParametersBuilder,
            coroutineScope: CoroutineScope
        ): ConfirmationArgs {
            return confirmationHandlerFactory.build(coroutineScope)
        }

        fun provideFormInteractor(
            interactorFactory: d_2
        ): FormViewModel {
            return interactorFactory.e()
        }

        /**
         * Each call returns a fresh, empty store, so whether instances are shared depends on the
         * caller.
         */
        fun provideClickActionStore(): ClickActionHolder = ClickActionStore()

        /**
         * The scope runs on the main dispatcher, and each call creates a new, independent scope.
         */
        fun provideCoroutineScope(): CoroutineScope = CoroutineScope(Dispatchers.Main)

        fun provideContext(application: Application): Context = application

        fun provideConfirmationInitializer(
            confirmationHandler: ConfirmationArgs
        ): ConfirmationInitializer {
            // Wraps the handler so that registration repeats on each call but initialization
            // happens once per wrapper instance.
            return ConfirmationHandlerObserver(confirmationHandler)
        }

        fun provideSavedStateStore(savedStateHandle: SavedStateHandle): SavedStateStore =
            SavedStateStore(savedStateHandle)
    }
}
