package tracking

/** Tracking scripts of the sign-up forms, run in the tracking web view as the app's other events are. */
object TrackingEvents {
    object SignupFormError {
        /** The account form was sent with an invalid e-mail or password, signing up with [provider]. */
        fun build(provider: String): String =
            "ga_trackEventAll('SignUpTracking', 'a-error', 'd-mobile_app+s-signup_form+dt-$provider+i-invalid_form+native', 0, 1);"
    }
}
