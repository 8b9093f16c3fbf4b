package settings

import vendor2.ProviderRepository

/**
 * The settings store that app/di9/ModuleKt.kt binds on the vendors' repository. Nothing calls it,
 * so it has no members.
 */
interface SettingsStore

class SettingsStoreImpl(private val repository: ProviderRepository) : SettingsStore
