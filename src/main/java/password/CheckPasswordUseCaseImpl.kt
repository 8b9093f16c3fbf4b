package password

class CheckPasswordUseCaseImpl : CheckPasswordUseCase {
    override fun invoke(password: String, bypassStrongPasswordCheck: Boolean): Boolean =
        if (bypassStrongPasswordCheck) password.isNotBlank() else password.length in MIN_LENGTH..MAX_LENGTH

    companion object {
        const val MIN_LENGTH = 8
        const val MAX_LENGTH = 48
    }
}
