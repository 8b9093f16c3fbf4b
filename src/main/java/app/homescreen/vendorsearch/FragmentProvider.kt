/*
 * Hands back the same wrapped fragment on every call.
 */
package app.homescreen.vendorsearch

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
