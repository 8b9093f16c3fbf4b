package cache

import app.domain.repository.UserProfileRepositoryV2

/**
 * The handler that app/di11/AppModule.kt binds among the user's use cases. Nothing calls it, so it
 * has no members; it takes the user's profile repository.
 */
interface CacheHandler

class CacheHandlerImpl(private val repository: UserProfileRepositoryV2) : CacheHandler
