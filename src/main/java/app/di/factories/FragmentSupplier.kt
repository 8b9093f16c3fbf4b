/*
 * Wraps an existing fragment as a function that always returns it.
 */
package app.di.factories

import androidx.fragment.app.Fragment

class FragmentSupplier(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
