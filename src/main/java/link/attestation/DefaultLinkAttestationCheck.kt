/*
 * Decides whether Link device attestation passes before a user lookup. When the gate turns
 * attestation off, the check passes at once. Otherwise it warms up the integrity token requester,
 * picks a customer email, runs an account lookup and converts the lookup outcome into a
 * LinkAttestationCheck.Result. All work after the gate check runs in workContext.
 */
package link.attestation

import app.core.exception.StripeException
import app.integrity.IntegrityTokenRequester
import app.link.LinkConfiguration
import app.link.account.LinkAccountManager
import app.link.account.LookupResult
import app.link.account.toLookupResult
import app.link.email.EmailSource
import app.link.gate.LinkGate
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import jalsarix.ErrorReporter

internal class DefaultLinkAttestationCheck(
    private val linkGate: LinkGate,
    private val integrityRequestManager: IntegrityTokenRequester,
    private val linkAccountManager: LinkAccountManager,
    private val linkConfiguration: LinkConfiguration,
    private val errorReporter: ErrorReporter,
    private val workContext: CoroutineContext,
) : LinkAttestationCheck {

    override suspend fun checkAttestation(): LinkAttestationCheck.Result {
        if (!linkGate.useAttestation) return LinkAttestationCheck.Result.Successful

        return withContext(workContext) {
            // A warm-up failure is reported to errorReporter and ends the check as
            // AttestationFailed without any lookup.
            integrityRequestManager.warmUp().onFailure { error ->
                errorReporter.report(
                    ErrorReporter.Event.LINK_NATIVE_FAILED_TO_PREPARE_INTEGRITY_MANAGER,
                    StripeException.create(error)
                )

                return@withContext LinkAttestationCheck.Result.AttestationFailed(error)
            }

            // Reads the account state once, so later changes to it do not affect this check.
            val linkState = linkAccountManager.accountState.value
            val linkAccount = linkState.linkAccount

            // Uses the current Link account's email first, then the configured one. With
            // neither, there is nothing to look up and the check passes.
            val customerEmail = linkAccount?.email
                ?: linkConfiguration.customerInfo.email
                ?: return@withContext LinkAttestationCheck.Result.Successful

            linkAccountManager.lookupAccount(
                customerEmail = customerEmail,
                emailSource = EmailSource.CUSTOMER_OBJECT,
                attestationHandled = false,
                customerId = linkConfiguration.customerId,
            ).toLookupResult().toAttestationResult()
        }
    }

    /**
     * Unauthenticated and NotFound both count as Successful. Each failure kind carries its error
     * into its own Result type, so callers can tell attestation failures from account errors and
     * other errors.
     */
    private fun LookupResult.toAttestationResult(): LinkAttestationCheck.Result {
        return when (this) {
            is LookupResult.Unauthenticated,
            is LookupResult.NotFound -> LinkAttestationCheck.Result.Successful
            is LookupResult.AttestationFailure -> LinkAttestationCheck.Result.AttestationFailed(error)
            is LookupResult.AccountFailure -> LinkAttestationCheck.Result.AccountError(error)
            is LookupResult.GenericFailure -> LinkAttestationCheck.Result.Error(error)
        }
    }
}
