/*
 * Contract the edit dialog calls to save, rename and delete; results return as one-shot ViewState
 * events, and names need at least three characters.
 */
package app.entityedit

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import app.ui.feedback.OneShotEvent
import viewmodel.BaseViewModel

interface EntityEditViewModel : BaseViewModel {
    val events: LiveData<OneShotEvent<ViewState>>
    fun isNameValid(entityName: String): Boolean = entityName.length >= 3
    fun updateEntity(entityId: Int, entityName: String)
    fun saveName(entityName: String)
    fun deleteEntity(entityId: Int)
    override fun onCleared()
}
