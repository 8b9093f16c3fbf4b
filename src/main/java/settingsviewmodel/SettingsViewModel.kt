package settingsviewmodel

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import viewmodel.BaseViewModel

/**
 * The setting sheet's view model (SettingsBottomSheet): loads the settings as Content (a list of
 * EventFormSettingItem), selects one, and keeps whether the data changed while the sheet was open.
 */
interface SettingsViewModel : BaseViewModel {
    val viewState: LiveData<ViewState>
    val isDataChanged: Boolean

    fun setDataChanged(changed: Boolean)

    fun selectItem(id: Int)

    fun loadSettings()
}
