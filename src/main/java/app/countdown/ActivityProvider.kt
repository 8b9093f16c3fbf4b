/*
 * Supplies the fragment's host activity on demand; requireActivity throws IllegalStateException if
 * the fragment is not attached when invoked.
 */
package app.countdown

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import kotlin.jvm.functions.Function0

class ActivityProvider(private val fragment: Fragment) : Function0<FragmentActivity> {
  override fun invoke(): FragmentActivity {
    return fragment.requireActivity()
  }
}
