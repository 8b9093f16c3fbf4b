package events

/** Tracking scripts of the sign-up steps, run in the tracking web view as the app's other events are. */
object AnalyticsEvents {
    object InvalidForm {
        /** The form of sign-up step [page] was sent with a field under its minimum length. */
        fun create(page: Int): String =
            "ga_trackEventAll('SignUpTracking', 'a-error', 'd-mobile_app+s-signup_step_$page+i-invalid_form+native', 0, 1);"
    }
}
