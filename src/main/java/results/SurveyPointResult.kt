package results

import com.talsano.surveys.infrastructure.network.SurveyAnswer

/** The answers given to a point and the point the survey goes to next (null: the following one). */
class SurveyPointResult(
    val answers: List<SurveyAnswer>,
    val nextPointId: Long?,
    val surveyPointId: Long,
) {
    constructor(answer: SurveyAnswer, nextPointId: Long?, surveyPointId: Long) : this(listOf(answer), nextPointId, surveyPointId)
}
