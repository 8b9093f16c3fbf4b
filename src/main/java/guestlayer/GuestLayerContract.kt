package guestlayer

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import app.result.GuestLayerState
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.model.GuestLayerInfo

interface GuestLayerContract {

    val viewState: LiveData<ViewState>

    val guestLayerInfo: GuestLayerInfo?

    fun saveGuestLayerInfo()

    /**
     * Results arrive through viewState rather than as return values.
     */
    fun fetchGuestLayerInfo()
}
