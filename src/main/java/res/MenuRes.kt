package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through MenuRes; each points at the app's own R.
 */
object MenuRes {
    const val budgetOptions = R.menu.budget_options
    const val taskDetail = R.menu.task_detail
    const val vendorOptions = R.menu.vendor_options
}
