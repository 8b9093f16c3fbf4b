/*
 * Plugs the Bacs mandate screen into a generic confirmation flow. registerLauncher registers the
 * mandate contract and wraps the raw launcher with the injected factory. prepareConfirmation turns
 * the option into DalteTecData, or into a failure if that data cannot be built. launch sends that
 * data, with the caller's appearance, through a DalteTecCallback of the kind registerLauncher
 * returns. resolveResult turns the screen's outcome into either a follow-up Params confirmation or
 * a finished cancel, and castOption lets only BacsConfirmationOption values reach these methods.
 */
package bacs

import androidx.activity.result.ActivityResultCaller
import daltetec.DalteTecCallback
import daltetec.DalteTecData
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationContract
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationLauncherFactory
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationResult
import confirmation.ConfirmationArgs
import confirmation.ConfirmationDefinition
import confirmation.ConfirmationOption
import deferredintent.ConfirmationInitiator
import resources.Strings
import text.resolvableString

internal class BacsConfirmationDefinition(
    private val launcherFactory: BacsMandateConfirmationLauncherFactory,
) : ConfirmationDefinition<
        BacsConfirmationOption,
        DalteTecCallback,
        DalteTecData,
        BacsMandateConfirmationResult,
        >{
    override val key: String = "Bacs"

    override fun registerLauncher(
        activityResultCaller: ActivityResultCaller,
        onResult: (BacsMandateConfirmationResult) -> Unit
    ): DalteTecCallback {
        // Results from the mandate screen go straight to onResult; the factory then wraps the raw
        // launcher into the callback that launch uses.
        val launcher = activityResultCaller.registerForActivityResult(
            BacsMandateConfirmationContract(),
            onResult,
        )

        return launcherFactory.create(launcher)
    }

    override suspend fun prepareConfirmation(
        confirmationOption: BacsConfirmationOption,
        confirmationArgs: ConfirmationArgs.Base
    ): ConfirmationDefinition.Result<DalteTecData> {
        // A null from fromConfirmationOption stops the flow here with a generic error message, so
        // launch never receives incomplete Bacs data.
        val args = DalteTecData.fromConfirmationOption(confirmationOption)
            ?: return ConfirmationDefinition.Result.Failure(
                cause = IllegalArgumentException("Given confirmation option does not have expected Bacs data!"),
                displayMessage = resolvableString(Strings.genericError),
                nextStep = ConfirmationArgs.NextStep.Error.Kind.Default,
            )

        // The prepared DalteTecData travels on as nextStep and becomes the arguments later given
        // to launch.
        return ConfirmationDefinition.Result.Success(
            nextStep = args,
            shouldSave = true,
            deferredIntentConfirmationType = null,
        )
    }

    override fun launch(
        launcher: DalteTecCallback,
        arguments: DalteTecData,
        confirmationOption: BacsConfirmationOption,
        confirmationArgs: ConfirmationArgs.Base
    ) {
        // Only the prepared data and the appearance are forwarded; confirmationOption is not used
        // when launching.
        launcher.launch(
            data = arguments,
            appearance = confirmationArgs.appearance,
        )
    }

    override fun castOption(confirmationOption: ConfirmationArgs.Option): BacsConfirmationOption? {
        return confirmationOption as? BacsConfirmationOption
    }

    override fun resolveResult(
        confirmationOption: BacsConfirmationOption,
        confirmationArgs: ConfirmationArgs.Base,
        deferredIntentConfirmationType: ConfirmationInitiator?,
        result: BacsMandateConfirmationResult
    ): ConfirmationDefinition.Action {
        // As an expression, this when must cover every result type, so a new
        // BacsMandateConfirmationResult subtype has to be handled here.
        return when (result) {
            is BacsMandateConfirmationResult.Confirmed -> {
                // A confirmed mandate hands off to a new Params option built from the same
                // createParams and passiveCaptchaParams.
                val option = ConfirmationOption.Params(
                    confirmationOption.createParams,
                    null,
                    null,
                    false,
                    confirmationOption.passiveCaptchaParams,
                )

                // The original confirmationArgs are reused as state, so the next confirmation step
                // runs with the same arguments.
                ConfirmationDefinition.Action.Launch(
                    option = option,
                    state = confirmationArgs,
                )
            }
            is BacsMandateConfirmationResult.ModifyDetails -> {
                // Editing details is reported as a cancel of type ModifyPaymentDetails, so callers
                // can tell it apart from a plain cancel.
                ConfirmationDefinition.Action.Complete(
                    nextStep = ConfirmationArgs.NextStep.Canceled.Type.ModifyPaymentDetails,
                )
            }
            is BacsMandateConfirmationResult.Cancelled -> {
                ConfirmationDefinition.Action.Complete(
                    nextStep = ConfirmationArgs.NextStep.Canceled.Type.None,
                )
            }
        }
    }
}
