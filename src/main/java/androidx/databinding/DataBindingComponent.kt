package androidx.databinding

/**
 * The data-binding component that DataBindingUtil and ViewDataBinding name (the data-binding
 * compiler would generate it): the app's data-bound layouts use no adapters of their own, so it
 * holds none.
 */
interface DataBindingComponent
