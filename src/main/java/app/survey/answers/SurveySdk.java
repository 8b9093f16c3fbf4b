/*
 * Acts as the process-wide entry point. init builds one instance from the application context,
 * wiring its collaborators through a new ServiceLocator, then starts the respondent sender and
 * runs a first workspace refresh. Event calls check that setup has finished, refresh the workspace
 * when it is missing or stale, and pass the event to the survey manager. A user id placed in
 * pendingUserId before init is written into the user data store during construction.
 */
package app.survey.answers;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.talsano.surveys.entities.survey.Workspace;

import app.insets.DateUtils;

import app.survey.events.AppInfoProvider;

import requests.UserDataStore;

import presentation.DisplayEngine;

import app.surveys.SurveyManager;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SurveySdk {
    @SuppressLint("StaticFieldLeak")
    public static SurveySdk instance;

    /**
     * Set only after construction, start and the first refresh have all run. Methods called while
     * those run still throw, because checkInitialised requires both this flag and instance.
     */
    public static boolean initialised;

    /**
     * init reads this only once, so setting it after init has no effect here.
     */
    public static String pendingUserId;
    public final PersistenceManager eventStorage;
    public final ResponseEventDispatcher mainHandlerDispatcher;
    public final DisplayEngine sessionManager;
    public final SurveyManager surveyManager;
    public final SurveyRefresher surveyRefresher;
    public final RespondentSender respondentController;
    public final AppInfoProvider workspaceSettings;
    public final UserDataStore userIdentifier;

    public SurveySdk(@NonNull Context context, boolean debug, String userId) {
        ServiceLocator serviceLocator = new ServiceLocator(context, debug);
        eventStorage = serviceLocator.getWorkspaceStorage();
        mainHandlerDispatcher = serviceLocator.getEventDispatcher();
        sessionManager = serviceLocator.getSurveyManager();
        surveyManager = serviceLocator.getEventTracker();
        surveyRefresher = serviceLocator.getSurveyRefresher();
        respondentController = serviceLocator.getRespondentSender();
        // The locator does not wire the refresher into the display engine, so that link is made
        // here.
        sessionManager.setSurveyRefresher(surveyRefresher);
        userIdentifier = serviceLocator.getUserDataProvider();
        // A null id leaves whatever the store already holds.
        if (userId != null) {
            userIdentifier.setUserId(userId);
        }
        workspaceSettings = serviceLocator.getAppInfoProvider();
    }

    public static void checkInitialised() {
        if (instance == null || !initialised) {
            throw new IllegalStateException("You need to initialise the SDK before using its methods.");
        }
    }

    /**
     * A second call is ignored, including its debug flag.
     */
    public static void init(@NonNull Context context, boolean debug) {
        if (instance == null) {
            instance = new SurveySdk(context.getApplicationContext(), debug, pendingUserId);
            instance.respondentController.start();
            instance.surveyRefresher.refresh();
            initialised = true;
        }
    }

    /**
     * Sends the event with an empty immutable property map.
     */
    public static void sendEvent(@NonNull String name) {
        sendEventWithProperties(name, Collections.emptyMap());
    }

    public static void sendEventWithProperties(@NonNull String name, @NonNull Map<String, String> properties) {
        checkInitialised();

        instance.refreshWorkspaceIfStale();
        instance.surveyManager.trackEvent(name, properties);
    }

    public final void refreshWorkspaceIfStale() {
        Workspace workspace = eventStorage.getWorkspace();
        // If workspace missing or outdated - refresh it
        if (workspace == null || DateUtils.elapsedUnits(workspace.getLastUpdatedAt(), new Date(), TimeUnit.MINUTES) > 10) {
            surveyRefresher.refresh();
        }

    }
}
