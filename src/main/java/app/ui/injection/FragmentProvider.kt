/*
 * Returns the fragment it was built with on every call.
 */
package app.ui.injection

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
