package device

import vendor2.ProviderRepository

/**
 * The device info that app/di9/ModuleKt.kt binds on the vendors' repository. Nothing in the build
 * calls it, so it has no members.
 */
interface DeviceInfo

class DeviceInfoImpl(private val repository: ProviderRepository) : DeviceInfo
