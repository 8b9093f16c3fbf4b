/*
 * ViewPager2 adapter that serves fragments from a list filled through addFragment.
 */
package app.tabs2

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val fragments = arrayListOf<Fragment>()
    fun addFragment(fragment: Fragment) { fragments.add(fragment) }
    fun getFragment(position: Int) = fragments[position]
    override fun getItemCount() = fragments.size
    /**
     * Returns the stored instance rather than a new one; a position beyond the list throws
     * IndexOutOfBoundsException.
     */
    override fun createFragment(position: Int) = fragments[position]
}
