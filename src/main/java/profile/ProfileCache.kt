package profile

import vendor2.ProviderRepository

/**
 * The profile cache that app/di9/ModuleKt.kt binds on the vendors' repository. Nothing calls it,
 * so it has no members.
 */
interface ProfileCache

class ProfileCacheImpl(private val repository: ProviderRepository) : ProfileCache
