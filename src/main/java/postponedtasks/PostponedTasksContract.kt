/*
 * Exposes a LiveData of ViewState plus actions that start loading and adding.
 */
package postponedtasks

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface PostponedTasksContract {
    val state: LiveData<ViewState>
    fun getContent()
    fun addPostponedTasks()
}
