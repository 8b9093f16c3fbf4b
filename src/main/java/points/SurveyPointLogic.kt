package points

import display.logic.SoldeNo2
import operators.GroupOperator

/** A point's display logic: the answers to earlier points it shows for. */
data class SurveyPointLogic(val pointId: Long, val groupOperator: GroupOperator, val soldeNo: List<SoldeNo2>)
