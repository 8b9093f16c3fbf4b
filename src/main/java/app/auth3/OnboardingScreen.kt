package app.auth3

/**
 * The onboarding forms that can stand over the home screen, in the order the back stack holds
 * them.
 */
enum class OnboardingScreen {
    LOGIN_VIEW,
    REGISTER_VIEW_STEP_1,
    REGISTER_VIEW_STEP_2,
    RESET_PASSWORD_VIEW_STEP_1,
    RESET_PASSWORD_VIEW_STEP_2,
}
