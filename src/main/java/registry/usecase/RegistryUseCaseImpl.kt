/*
 * Subscribes to the service's registry on the io scheduler and converts each result with toEntity.
 */
package registry.usecase

import io.reactivex.rxjava3.schedulers.Schedulers
import registry.toEntity
import service.RegistryService

class RegistryUseCaseImpl(
    val service: RegistryService,
) : RegistryUseCase {

    override fun source() = service.registry().subscribeOn(Schedulers.io())
        .map { it.toEntity() }
}
