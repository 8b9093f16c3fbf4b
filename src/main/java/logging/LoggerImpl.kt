package logging

import vendor2.ProviderRepository

/**
 * The logger that app/di9/ModuleKt.kt binds on the vendors' repository. Nothing calls it; it logs
 * as the enabled Logger does.
 */
class LoggerImpl(private val repository: ProviderRepository) : Logger by Logger.getInstance(true)
