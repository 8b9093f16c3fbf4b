package usecase

import app.domain.repository.UserProfileRepository
import com.bravatec.android.lib.base.extensions.convert
import kotlin.reflect.KClass

/**
 * The share countdown (the home's ShareCountdown dialog) read from the user's profile repository and
 * converted to the type the caller asks for. No file of the tree holds it: written from its caller
 * (app/sharecountdown/ShareCountdownViewModelImpl.kt); bound in app/di5/CoreModuleKt.kt.
 */
class GetShareCountdownUC(private val repository: UserProfileRepository) {

    suspend operator fun <T : Any> invoke(type: KClass<T>): T =
        (repository.getShareCountdown() ?: throw NoSuchElementException("no share countdown")).convert(type)
}
