package elnoria

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import app.result.ElnoRiaState
import net.wellavik.launcher.presentation.homescreen.dialog.elnoria.model.ElnoRiaInfo

interface ElnoRiaContract {

    val viewState: LiveData<ViewState>

    val elnoRiaInfo: ElnoRiaInfo?

    fun saveElnoRiaInfo()

    /**
     * Results arrive through viewState rather than as return values.
     */
    fun fetchElnoRiaInfo()
}
