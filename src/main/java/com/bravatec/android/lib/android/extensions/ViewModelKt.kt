package com.bravatec.android.lib.android.extensions

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.MutableCreationExtras

/**
 * Activity-scoped ViewModel with a **custom key** shared across fragments.
 *
 * Usage:
 * ```
 * // In any fragment:
 * val vm: MyViewModel by activityViewModelsByKey(keyProducer = { SessionKeys.MY_SHARED_VM })
 * // In another fragment (same Activity):
 * val sameVm: MyViewModel by activityViewModelsByKey(keyProducer = { SessionKeys.MY_SHARED_VM })
 * ```
 */
inline fun <reified VM: ViewModel> Fragment.activityViewModelsByKey(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null,
    noinline keyProducer: () -> String
): Lazy<VM> {
    val ownerProducer = { requireActivity() }
    // Resolved once, on first use of the ViewModel, so requireActivity() is not called before the
    // fragment is attached; NONE means no locking, so access from one thread.
    val owner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
    // Builds a fresh extras map per call, holding only the key under VIEW_MODEL_KEY; keyProducer
    // runs when the ViewModel is first requested.
    val keyExtras = { MutableCreationExtras().apply { this[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = keyProducer() } }
    // Without a given factory, uses the owner's default factory, falling back to this fragment's
    // own.
    return createViewModelLazy(VM::class,
        { owner.viewModelStore },
        { keyExtras() },
        factoryProducer ?: { (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory })
}

/**
 * Fragment/Activity ViewModel with a **custom key**.
 *
 * Defaults to fragment scope. You can scope to Activity by passing:
 * ```
 * val vm: MyViewModel by viewModelsByKey(
 *     ownerProducer = { requireActivity() },
 *     keyProducer = { "shared" }
 * )
 * ```
 */
inline fun <reified VM: ViewModel> Fragment.viewModelsByKey(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null,
    noinline keyProducer: () -> String
): Lazy<VM> {
    // Owner resolved once on first use; defaults to this fragment.
    val owner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
    val keyExtras = { MutableCreationExtras().apply { this[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = keyProducer() } }
    return createViewModelLazy(VM::class,
        { owner.viewModelStore }, { keyExtras() },
        factoryProducer ?: { (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory })
}

/**
 * Activity ViewModel with a **custom key**.
 * ```
 * val vm: MyViewModel by viewModelsByKey(keyProducer = { "shared" })
 * ```
 */
inline fun <reified VM : ViewModel> ComponentActivity.viewModelsByKey(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null,
    noinline keyProducer: () -> String
): Lazy<VM> {
    // Built on first access, so keyProducer may read state set after construction.
    val extrasProducer = { MutableCreationExtras().apply { this[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = keyProducer() } }
    // Falls back to this activity's default factory.
    val factory = factoryProducer ?: { defaultViewModelProviderFactory }
    return ViewModelLazy(
        viewModelClass = VM::class,
        storeProducer = { viewModelStore },
        factoryProducer = factory,
        extrasProducer = { extrasProducer() }
    )
}
