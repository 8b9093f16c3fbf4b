package com.talsano.surveys

import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.survey.answers.SurveySdk
import app.survey.presentation.SurveyViewModel
import net.wellavik.launcher.R

/** The survey screen: shows the display engine's current question; back goes to the previous one. */
class SurveyActivity : AppCompatActivity() {

    private val displayEngine get() = SurveySdk.instance.sessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.survey_container })
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (displayEngine.isFirstQuestion()) displayEngine.surveyClosed() else displayEngine.goBack()
            }
        })
        displayEngine.attach(this)
    }

    fun getSurveyViewModel(): SurveyViewModel? = ViewModelProvider(this)[SurveyViewModel::class.java]

    fun hasStep(): Boolean = supportFragmentManager.findFragmentById(R.id.survey_container) != null

    fun showStep(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.survey_container, fragment).commitAllowingStateLoss()
    }
}
