package preferences

import vendor2.ProviderRepository

/**
 * The user preferences that app/di9/ModuleKt.kt binds on the vendors' repository. Nothing calls
 * them, so they have no members.
 */
interface UserPreferences

class UserPreferencesImpl(private val repository: ProviderRepository) : UserPreferences
