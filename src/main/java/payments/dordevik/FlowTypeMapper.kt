/*
 * An extension picks a FlowType by the receiver's a_2 subtype. The when has no else branch, so it
 * must cover every case.
 */
package payments.dordevik

import com.stripe.android.financialconnections.launcher.a_2

internal fun a_2.flowType(): FlowType = when (this) {
    is a_2.b_2 -> FlowType.ForData
    is a_2.c_2 -> FlowType.ForInstantDebits
    is a_2.d_2 -> FlowType.ForToken
}
