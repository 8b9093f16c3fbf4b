/*
 * Declares the registry use case as a value source of RegistryEntity.
 */
package registry.usecase

import common.source.ValueSource
import registry.RegistryEntity

interface RegistryUseCase : ValueSource<RegistryEntity>
