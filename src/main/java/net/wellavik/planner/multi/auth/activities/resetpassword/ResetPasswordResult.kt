package net.wellavik.planner.multi.auth.activities.resetpassword

/** The outcome the reset password screen shows: the e-mail was sent to this address. */
sealed class ResetPasswordResult {
    class Success(val email: String) : ResetPasswordResult()
}
