/*
 * Creates or reuses a HomeScreenViewModel through Koin on behalf of a fragment. The store owner,
 * creation extras and parameters come from lambdas that are only run inside invoke, so the caller
 * can decide late whether the model is kept in the fragment's store or the activity's.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.countdown

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.functions.Function0

import app.card.state.HomeScreenViewModel
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class ViewModelFactory(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val storeOwner: Function0<*>,
  private val extrasProvider: Function0<CreationExtras?>?,
  private val parameters: Function0<*>?
) : Function0<HomeScreenViewModel> {
  override fun invoke(): HomeScreenViewModel {
    // The lambda must return a ViewModelStoreOwner or the cast throws; sharing one owner between
    // fragments makes them get the same model.
    val owner = storeOwner.invoke() as ViewModelStoreOwner
    val viewModelStore = owner.viewModelStore
    // Without given extras, an activity owner supplies its own, otherwise the fragment does.
    val extras = extrasProvider?.invoke() ?: with(owner) {
      // A fragment owner is not a ComponentActivity, so the cast yields null and this fragment's
      // extras apply; for example, a parent fragment as owner still gets the extras of this
      // fragment, not its own.
      val activity = this as? ComponentActivity
      activity?.defaultViewModelCreationExtras ?: fragment.defaultViewModelCreationExtras
    }
    // Looks in the chosen store for an existing instance keyed by class and qualifier and creates
    // one in the fragment's Koin scope only if none exists.
    return resolveViewModel(
      HomeScreenViewModel::class,
      viewModelStore,
      extras = extras,
      qualifier = qualifier,
      scope = fragment.getKoinScope(),
      parameters = parameters as org.koin.core.parameter.ParametersDefinition?
    )
  }
}
