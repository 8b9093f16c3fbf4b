/*
 * Contract for a checklist card view model: fetchItems loads the checklist and updateItem reports
 * each changed item through updateLiveData.
 */
package checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ui.feedback.OneShotEvent
import app.viewmodel.state.StatefulViewModel
import checklist.ChecklistEntity
import checklist.ChecklistItemEntity

interface CheckListCardViewModel : StatefulViewModel<ChecklistEntity> {
    val updateLiveData: MutableLiveData<OneShotEvent<ChecklistItemEntity>>

    fun fetchItems(afterUpdate: Boolean = false)

    fun updateItem(item: ChecklistItemEntity)
}
