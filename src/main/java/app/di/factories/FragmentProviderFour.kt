/*
 * Returns the same fragment instance it was built with, every call.
 */
package app.di.factories

import androidx.fragment.app.Fragment

class FragmentProviderFour(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
