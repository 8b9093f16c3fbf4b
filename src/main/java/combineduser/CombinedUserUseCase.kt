package combineduser

import app.domain.repository.UserProfileRepository
import app.domain.repository.UserProfileRepositoryV2

/**
 * The user use case that app/di11/AppModule.kt binds beside the profile use case. Nothing calls
 * it, so it has no members; it takes the two profile repositories, as the profile use case
 * beside it does.
 */
interface CombinedUserUseCase

class CombinedUserUseCaseImpl(
    private val repository: UserProfileRepository,
    private val repositoryV2: UserProfileRepositoryV2,
) : CombinedUserUseCase
