package captcha

import androidx.fragment.app.FragmentActivity

/**
 * Interface to interact with the HCaptcha client
 */
interface HCaptchaClient {

    /**
     * Start a visual verification using all of the configuration in the client
     *
     * @param activity the activity to start the captcha verification
     * @param siteKey the host site key for this domain
     */
    suspend fun startVerification(activity: FragmentActivity, siteKey: String, rqData: String?)


    /**
     * Vets if the captcha is valid or not
     *
     * @param activity the activity to start the captcha verification
     * @param siteKey the host site key for this domain
     * @return a [VerificationResult] with the result of the verification
     */
    suspend fun verify(activity: FragmentActivity, siteKey: String, rqData: String?): VerificationResult

    /**
     * Sealed, so a when over a result needs only Success and Failure. Constructors and properties
     * are internal, so only this module can create results or read the token and error.
     */
    sealed interface VerificationResult {

        /**
         * A successful result
         *
         * @property token the token of the verification
         */
        data class Success internal constructor(internal val token: String) : VerificationResult


        /**
         * A failed result
         *
         * @property error the error of the verification
         */
        data class Failure internal constructor(internal val error: Throwable) : VerificationResult
    }
}
