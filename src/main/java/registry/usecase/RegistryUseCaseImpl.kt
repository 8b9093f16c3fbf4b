package registry.usecase

import q10.a_2
import registry.toEntity
import service.RegistryService

class RegistryUseCaseImpl(
    val service: RegistryService,
) : RegistryUseCase {

    /**
     * Every value the service emits is converted to a RegistryEntity before callers see it.
     */
    override fun source() = service.registry().r(a_2.b())
        .map { it.toEntity() }
}
