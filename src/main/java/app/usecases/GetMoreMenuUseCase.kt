package app.usecases

import app.domain.repository.MoreMenuRepository
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass

/**
 * Loads the more menu and hands it back as the caller's model (the panel asks for MoreMenu).
 * A menu that could not be loaded throws.
 */
class GetMoreMenuUseCase(private val repository: MoreMenuRepository) : Converter {

    suspend operator fun <T : Any> invoke(nativeHomeScreen: Boolean, type: KClass<T>): T =
        requireNotNull(repository.getMoreMenu(nativeHomeScreen)).convert(type)
}
