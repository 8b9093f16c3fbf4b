/*
 * Contract a checklist screen uses to observe view state, toggle a task and filter tasks by title.
 */
package checklist.view

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

internal interface ChecklistPresenter {

    val viewState: LiveData<ViewState>
    val isChanged: Boolean
    fun toggleTask(taskId: Int)
    fun filterTasks(text: String)
}
