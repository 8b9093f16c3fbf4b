/*
 * Contract for a host that exposes a FragmentManager and can finish the current flow.
 */
package navigation.screen

import androidx.fragment.app.FragmentManager

interface FragmentHost {
    val navigationManager: FragmentManager
    fun finishFlow()
}
