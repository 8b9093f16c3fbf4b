/*
 * Wraps a given fragment as a function that always returns it.
 */
package app.di.factories

import androidx.fragment.app.Fragment

class ParentFragmentSupplier(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
