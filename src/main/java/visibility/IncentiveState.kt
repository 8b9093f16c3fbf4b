/*
 * Holds an optional incentive and exposes it as a StateFlow that carries it only while eligibility
 * allows.
 */
package visibility

import forms.FormRepository
import incentives.Incentive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import paymentsetup.PaymentSetupViewModel

class IncentiveState(val incentive: Incentive?) {

    companion object {
        fun fromViewModel(viewModel: PaymentSetupViewModel): IncentiveState {
            val formRepository = viewModel.formRepositoryState().value

            return IncentiveState(formRepository?.incentive())
        }
    }

    private val _incentiveFlow = MutableStateFlow(incentive)

    val incentiveFlow: StateFlow<Incentive?> = _incentiveFlow.asStateFlow()

    fun setEligible(eligible: Boolean) {
        // false emits null; true restores the incentive given at construction, which is null when
        // fromViewModel found no form repository.
        _incentiveFlow.value = if (eligible) incentive else null
    }
}
