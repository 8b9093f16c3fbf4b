package app.user.save

import app.domain.repository.UserProfileRepositoryV2
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input

/** Saves the edit profile form's fields to the user's profile. */
interface SaveUserProfileUseCase {
    suspend fun save(userId: String, input: SaveUserProfileV2Input)
}

class SaveUserProfileUseCaseImpl(private val repository: UserProfileRepositoryV2) : SaveUserProfileUseCase {
    override suspend fun save(userId: String, input: SaveUserProfileV2Input) = with(input) {
        repository.updateUserFields(
            userId,
            UpdateUserFieldsInput(
                username, fullName, partnerName, partnerRole, role, aboutMe, weddingDate, eventStartTime, eventEndTime,
                countryId, regionId, cityId, guestCount, aboutMyWedding, phoneNumber, estimatedCost, venueId,
            ),
        )
    }
}
