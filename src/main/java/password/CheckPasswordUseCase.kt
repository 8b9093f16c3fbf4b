package password

/**
 * Whether a password may be sent: 8 to 48 characters, or, when the strong check is bypassed (a
 * login with an existing password), any non-blank one.
 */
interface CheckPasswordUseCase {
    operator fun invoke(password: String, bypassStrongPasswordCheck: Boolean = false): Boolean
}
