/*
 * Runs a CVC recollection step inside payment confirmation under the key CvcRecollection. An
 * incoming option is first narrowed to j_2.b_2 by c and checked by d for whether the step applies.
 * It is then launched through a CvcRecollectionContract launcher that b registers and the factory
 * wraps. f waits for the handler's recollection data before launching, and e turns the contract
 * result into either an updated option or a cancellation.
 */
package payments.cvcrecollection

import androidx.activity.result.ActivityResultCaller
import com.stripe.android.model.t_2
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionContract
import ft.a_2
import ft.j_2
import ot.q_2

/** Handles CVC recollection during confirmation. */
internal class CvcRecollectionConfirmation(
    val handler: mu.a_2,
    val factory: com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.a_2,
) : a_2<
        j_2.b_2,
        wu.j_2,
        Unit,
        com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.b_2
        > {

    override val key = "CvcRecollection"

    override suspend fun h(
        confirmationOption: j_2.b_2,
        confirmationArgs: ft.b_2.a_2
    ): a_2.a_3<Unit> {
        // The launch arguments are always Unit, so this step needs no preparation before f is
        // called.
        return a_2.a_3.c_2(Unit, true, null)
    }

    override fun d(
        confirmationOption: j_2.b_2,
        confirmationArgs: ft.b_2.a_2
    ): Boolean {
        // The step applies only when three things hold: the payment method is not a t_2.b_2 with a
        // non-null d(), the handler accepts these arguments, and the option's d() flag is false.
        return !confirmationOption.F().needsRecollection() &&
            handler.a(
                confirmationArgs.d(),
                confirmationOption.O0(),
                confirmationOption.F(),
                confirmationArgs.c()
            ) &&
            !confirmationOption.d()
    }

    // True only for a t_2.b_2 whose d() is non-null; a null receiver or any other subtype gives
    // false.
    fun t_2?.needsRecollection(): Boolean {
        return this is t_2.b_2 &&
            d() != null
    }

    override fun b(
        activityResultCaller: ActivityResultCaller,
        onResult: (com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.b_2) -> Unit
    ): wu.j_2 {
        // Registration goes through the ActivityResultCaller, and each contract result is
        // forwarded unchanged to onResult.
        return factory.a(
            activityResultCaller.registerForActivityResult(
                CvcRecollectionContract()
            ) {
                onResult(it)
            }
        )
    }

    override fun f(
        launcher: wu.j_2,
        arguments: Unit,
        confirmationOption: j_2.b_2,
        confirmationArgs: ft.b_2.a_2
    ) {
        // The launch happens inside the handler's callback, so nothing starts until the handler
        // supplies data for this option.
        handler.c(confirmationOption.O0()) { recollectionData ->
            launcher.a(
                recollectionData,
                confirmationArgs.a(),
                confirmationArgs.d().e()
            )
        }
    }

    override fun c(
        confirmationOption: ft.b_2.c_2
    ): j_2.b_2? {
        // Any option that is not a j_2.b_2 yields null, which rejects it.
        return when (confirmationOption) {
            is j_2.b_2 -> {
                confirmationOption
            }
            else -> null
        }
    }

    override fun e(
        confirmationOption: j_2.b_2,
        confirmationArgs: ft.b_2.a_2,
        deferredIntentConfirmationType: q_2?,
        result: com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.b_2,
    ): a_2.c_2 {
        return when (result) {
            is com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.b_2.c_2 -> {
                // Writes result.a() into the payment method: an existing t_2.b_2 is copied with
                // that value, and any other method is replaced by a new t_2.b_2.
                a_2.c_2.c_3(
                    confirmationOption.copy(
                        paymentMethod = when (val paymentMethod = confirmationOption.F()) {
                            is t_2.b_2 -> paymentMethod.copy(
                                result.a()
                            )
                            else -> t_2.b_2(
                                result.a()
                            )
                        },
                    ),
                    confirmationArgs
                )
            }
            is com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.b_2.a_2 -> {
                // The other result subtype ends confirmation with a cancellation that informs the
                // caller.
                a_2.c_2.a_3(
                    ft.b_2.d_2.a_2.a_3.InformCancellation
                )
            }
        }
    }
}
