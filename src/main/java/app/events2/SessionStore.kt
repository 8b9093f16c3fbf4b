package app.events2

import app.survey.events.ActiveEventListener
import app.survey.events.SurveyEventObserver
import app.survey.events.SurveyResultCache
import app.survey.events.VisibilityListener
import app.surveys.ActiveEvent
import app.surveys.ActiveScreen
import app.surveys.SamplingResult
import com.talsano.surveys.entities.survey.Workspace

/** The engine's state for this launch only: workspace, event being tracked, draws, presenting. */
class SessionStore : VisibilityListener, SurveyResultCache, SurveyEventObserver, ActiveEventListener {
    @Volatile private var workspace: Workspace? = null
    private val samplingResults = HashMap<String, SamplingResult>()

    override var isEnabled: Boolean = false
        private set

    override var survey: ActiveEvent? = null
        private set

    override val surveyTypes: Set<ActiveScreen> = emptySet()

    fun getWorkspace(): Workspace? = workspace

    fun setWorkspace(workspace: Workspace) {
        this.workspace = workspace
    }

    override fun onVisibilityChanged(visible: Boolean) {
        isEnabled = visible
    }

    override fun onEventChanged(event: ActiveEvent?) {
        survey = event
    }

    @Synchronized
    override fun putResult(surveyId: String, samplingResult: SamplingResult) {
        samplingResults[surveyId] = samplingResult
    }

    @Synchronized
    override fun getResult(surveyId: String): SamplingResult? = samplingResults[surveyId]
}
