package manageguest

import androidx.lifecycle.LifecycleCoroutineScope
import databinding.ManageGuestBinding

/** What the guest form's screen offers its rows: the scope its work runs in, and its binding once its views are set up. */
interface ManageGuestContract {
    fun getCoroutineScope(): LifecycleCoroutineScope

    fun setupBinding(viewBinding: ManageGuestBinding) {}
}
