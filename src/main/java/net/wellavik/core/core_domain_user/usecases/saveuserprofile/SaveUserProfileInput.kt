package net.wellavik.core.core_domain_user.usecases.saveuserprofile

// The info argument is accepted but not stored; info always stays null.
class SaveUserProfileInput(
    info: ProfileInfo? = null,
    var weddingDate: Long? = null,
    var weddingStartTime: String? = null,
    var weddingEndTime: String? = null
) {
    val info: ProfileInfo? = null

    /**
     * ProfileInfo declares no members, so its instances carry no data.
     */
    class ProfileInfo {

    }
}
