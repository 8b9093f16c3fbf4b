package presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.insets.TimeSource
import app.survey.answers.AnswerDetails
import app.survey.answers.AnswersManager
import app.survey.answers.ResponseEventDispatcher
import app.survey.answers.SurveyCacheStore
import app.survey.answers2.AnswerFactory
import app.survey.answers2.AnswerList
import app.survey.api.SurveyUrlResolver
import app.survey.dependencies.SurveyViewDependencies
import app.survey.events.QuestionAnswerItem
import app.survey.logic.SurveyLogicResolver
import com.talsano.surveys.SurveyActivity
import com.talsano.surveys.entities.survey.Survey
import com.talsano.surveys.entities.survey.questions.SurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.infrastructure.network.ai.FollowUpQuestionRepository
import display.logic.SuggestedQuestionResolver
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import platform.ImageResourceCache
import platform.LocaleProvider
import platform.Logger2
import requests.UserDataStore
import answerview.AnswerViewController
import survey.ui.SurveyTextProvider
import textdisplay.ValidationResult

/** Opens the survey screen. */
class DisplayStore(private val contextRef: WeakReference<Context>, private val logger: Logger2) {
    fun openSurvey() {
        val context = contextRef.get() ?: return logger.log("No context to show the survey")
        context.startActivity(Intent(context, SurveyActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/**
 * Shows one survey at a time: opens its screen, steps through its points as they are answered
 * (following each point's logic, and skipping points whose display logic the answers so far do
 * not meet), records the answers and closes when the survey ends or the respondent closes it.
 */
class DisplayEngine internal constructor(
    private val displayStore: DisplayStore,
    private val answersManager: AnswersManager,
    private val eventDispatcher: ResponseEventDispatcher,
    private val answerViewFactory: AnswerViewController,
    private val surveyCacheStore: SurveyCacheStore,
    private val answerList: AnswerList,
    val answerFactory: AnswerFactory,
    private val surveyUrlResolver: SurveyUrlResolver,
    imageResourceCache: ImageResourceCache,
    private val logicResolver: SurveyLogicResolver,
    private val suggestedQuestionResolver: SuggestedQuestionResolver,
    private val followUpQuestionRepository: FollowUpQuestionRepository,
    private val timeSource: TimeSource,
    private val logger: Logger2,
    private val localeProvider: LocaleProvider,
    private val userDataStore: UserDataStore,
) {
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var onChallenge: () -> Unit = {}
    private var activity = WeakReference<SurveyActivity>(null)
    private val history = ArrayDeque<Int>()
    private var pointIndex = 0
    private var surveyRefresher: app.survey.answers.SurveyRefresher? = null

    val viewDependencies = SurveyViewDependencies(imageResourceCache)

    @Volatile
    var isDisplaying: Boolean = false
        private set

    var disclaimerAccepted: Boolean? = null

    private val survey: Survey get() = checkNotNull(surveyCacheStore.survey) { "No survey on display" }

    val currentPoint: SurveyPoint get() = survey.points[pointIndex]

    val colorScheme: MicroColorScheme get() = survey.colorScheme

    val textProvider: SurveyTextProvider get() = SurveyTextProvider(survey.messages)

    /** Refreshes the workspace once a survey ends, so the next one is chosen by current rules. */
    fun setSurveyRefresher(surveyRefresher: app.survey.answers.SurveyRefresher) {
        this.surveyRefresher = surveyRefresher
    }

    fun setOnChallenge(onChallenge: () -> Unit) {
        this.onChallenge = onChallenge
    }

    fun show(survey: Survey) {
        if (isDisplaying) return
        isDisplaying = true
        surveyCacheStore.start(survey)
        history.clear()
        pointIndex = 0
        disclaimerAccepted = null
        answerViewFactory.setTheme(survey.themeType)
        answersManager.surveySeen(survey, timeSource.getTimeMillis())
        eventDispatcher.notifySurveyShown(survey.id)
        logger.log("Showing survey ${survey.id} in ${localeProvider.locale}")
        displayStore.openSurvey()
    }

    /** The survey screen asks for the step to show; with no survey on display it closes. */
    fun attach(surveyActivity: SurveyActivity) {
        if (!isDisplaying) return surveyActivity.finish()
        activity = WeakReference(surveyActivity)
        if (!surveyActivity.hasStep()) showStep()
    }

    fun createPresenter(): SurveyPointBase<*> = SurveyPointBase.create(currentPoint, this)

    fun logicResolver(): SurveyLogicResolver = logicResolver

    /** Keeps the answer as the one given to its point (display logic of later points reads it). */
    fun submit(answerItem: QuestionAnswerItem) {
        answerList.removeAnswer(answerItem)
    }

    fun isFirstQuestion(): Boolean = history.isEmpty()

    /** A point the respondent may leave unanswered can be skipped. */
    fun hasSkip(): Boolean = !SurveyPointBase.isMandatory(currentPoint)

    fun isPoweredByVisible(): Boolean = false

    fun shouldColorStatusBar(): Boolean = false

    fun openPoweredBy(activity: Activity?) {
        activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(surveyUrlResolver.resolveUrl(survey.id))))
    }

    suspend fun validateText(point: SurveyPoint, answer: String): ValidationResult =
        followUpQuestionRepository.validateAnswer(survey.id, point.id, answer)

    fun onAnswered(result: results.SurveyPointResult) {
        val survey = survey
        val point = currentPoint
        val next = nextIndex(result.nextPointId)
        if (next == null) result.answers.forEach { it.finished = true }
        val maxPath = if (next == null) 0 else survey.points.size - next
        val details = AnswerDetails(result, point, survey, disclaimerAccepted)
        scope.launch {
            try {
                answersManager.questionAnswered(details, false, maxPath)
            } catch (e: Exception) {
                logger.error(e)
            }
        }
        if (next == null) {
            finish()
        } else {
            history.addLast(pointIndex)
            pointIndex = next
            disclaimerAccepted = null
            showStep()
        }
    }

    fun goBack() {
        if (history.isEmpty()) return
        pointIndex = history.removeLast()
        showStep()
    }

    fun surveyClosed() {
        if (!isDisplaying) return
        eventDispatcher.notifySurveyDismissed(survey.id)
        finish()
    }

    /** The point after the current one: the logic's target, or the next whose display logic holds. */
    private fun nextIndex(nextPointId: Long?): Int? {
        val points = survey.points
        if (nextPointId != null) return points.indexOfFirst { it.id == nextPointId }.takeIf { it > pointIndex }
        val candidates = points.drop(pointIndex + 1)
        if (candidates.isEmpty()) return null
        val suggested = suggestedQuestionResolver.findFirstPointId(
            answerList.answers.mapNotNull { it.answer },
            candidates.map { SurveyPointBase.suggestedQuestion(it) },
        ) ?: return null
        return points.indexOfFirst { it.id == suggested }
    }

    private fun showStep() {
        val point = currentPoint
        activity.get()?.showStep(answerViewFactory.getColorScheme(point.surveyAnswerType))
    }

    private fun finish() {
        isDisplaying = false
        surveyCacheStore.clear()
        activity.get()?.finish()
        activity = WeakReference(null)
        logger.log("Survey closed for ${userDataStore.getUserId() ?: "an anonymous user"}")
        surveyRefresher?.refresh()
        onChallenge()
    }
}
