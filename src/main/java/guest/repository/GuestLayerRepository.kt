package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.domain.guest.domain.entities.guestlayer.GuestLayerInfoEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestLayerInfoInput

import io.reactivex.rxjava3.core.Single

/**
 * Get, update and delete take no id; update sends a GuestLayerInfoInput and reports only a
 * Boolean.
 */
interface GuestLayerRepository {
    fun getGuestLayerInfo(): Single<Result<GuestLayerInfoEntity, CustomError>>

    fun updateGuestLayerInfo(input: GuestLayerInfoInput): Single<Result<Boolean, CustomError>>

    fun deleteGuestLayerInfo(): Single<Result<Boolean, CustomError>>
}
