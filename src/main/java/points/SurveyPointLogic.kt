package points

import display.logic.DisplayLogic2
import operators.GroupOperator

/** A point's display logic: the answers to earlier points it shows for. */
data class SurveyPointLogic(val pointId: Long, val groupOperator: GroupOperator, val displayLogic: List<DisplayLogic2>)
