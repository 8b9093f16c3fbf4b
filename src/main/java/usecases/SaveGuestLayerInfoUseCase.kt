package usecases

import com.bravatec.android.lib.base.classes.Result
import guest.repository.GuestLayerRepository
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestLayerInfoInput

/** Saves the guest layer's info (city, country, wedding date, phone). */
interface SaveGuestLayerInfoUseCase {
    operator fun invoke(input: GuestLayerInfoInput): Single<Result<Boolean, Throwable>>
}

class SaveGuestLayerInfoUseCaseImpl(private val repository: GuestLayerRepository) : SaveGuestLayerInfoUseCase {
    override fun invoke(input: GuestLayerInfoInput): Single<Result<Boolean, Throwable>> =
        repository.updateGuestLayerInfo(input).map<Result<Boolean, Throwable>> { it }
}
