package checklist.taskdetail

import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleCoroutineScope

/**
 * The task detail screen as TaskDetailFragment implements it: its coroutine scope, the check's
 * pulse once its animation ends on a completed task, and the title marked as the screen's heading.
 */
interface TaskDetailView {
    fun getLifecycleScope(): LifecycleCoroutineScope

    fun animateCheckView(checkView: View, isCompleted: Boolean) {
        if (!isCompleted) return
        checkView.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).withEndAction {
            checkView.animate().scaleX(1f).scaleY(1f).setDuration(100)
        }
    }

    fun styleTitle(title: View) {
        ViewCompat.setAccessibilityHeading(title, true)
    }
}
