package usecases

import com.bravatec.android.lib.base.classes.Result
import guest.repository.ElnoRiaRepository
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.inputs.ElnoRiaInfoInput

/** Saves the guest layer's info (city, country, wedding date, phone). */
interface SaveGuestLayerInfoUseCase {
    operator fun invoke(input: ElnoRiaInfoInput): Single<Result<Boolean, Throwable>>
}

class SaveGuestLayerInfoUseCaseImpl(private val repository: ElnoRiaRepository) : SaveGuestLayerInfoUseCase {
    override fun invoke(input: ElnoRiaInfoInput): Single<Result<Boolean, Throwable>> =
        repository.updateElnoRiaInfo(input).map<Result<Boolean, Throwable>> { it }
}
