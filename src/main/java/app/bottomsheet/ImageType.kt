package app.bottomsheet

/**
 * Which of the profile's images a picked or captured picture is for.
 */
enum class ImageType {
    COVER,
    USER_AVATAR,
    PARTNER_AVATAR
}
