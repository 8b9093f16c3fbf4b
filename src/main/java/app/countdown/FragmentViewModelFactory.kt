/*
 * Creates or reuses an HscViewModel through Koin for a fragment. The store owner, optional extras
 * and optional parameters are all supplied as lambdas and evaluated only when invoke runs, so the
 * owner can be the fragment, its activity or another owner chosen at call time.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.countdown

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.functions.Function0

import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class FragmentViewModelFactory(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val storeOwner: Function0<*>,
  private val extrasProvider: Function0<CreationExtras?>?,
  private val parameters: Function0<*>?
) : Function0<HscViewModel> {
  override fun invoke(): HscViewModel {
    // The owner lambda must return a ViewModelStoreOwner, otherwise this cast throws
    // ClassCastException; the owner's store decides which instance is reused.
    val viewModelStore = (storeOwner.invoke() as ViewModelStoreOwner).viewModelStore
    // Extras are taken from this fragment whenever no provider is given or it returns null, even
    // if the store owner is a different object.
    val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
    // Returns the instance already held in that store for this class and qualifier, or creates one
    // using the fragment's Koin scope.
    return resolveViewModel(
      HscViewModel::class,
      viewModelStore,
      extras = extras,
      qualifier = qualifier,
      scope = fragment.getKoinScope(),
      parameters = parameters as org.koin.core.parameter.ParametersDefinition?
    )
  }
}
