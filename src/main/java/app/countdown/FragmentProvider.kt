/*
 * Returns the fragment it was built with, unchanged, on every call.
 */
package app.countdown

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
  override fun invoke(): Fragment {
    return fragment
  }
}
