/*
 * Builds and caches the survey SDK's object graph lazily. Each creating getter builds its object
 * on the first call, feeds it other getters' results, and stores it in a public field, so later
 * calls return that same instance. Every creating getter is synchronized on the locator; Java
 * monitors are reentrant, so one getter can call others while holding the lock. Many getters are
 * views that return one shared object under another interface: the SessionStore, the
 * PersistenceManager, the delivery executor and the LocaleProvider each serve several roles.
 * Because fields are only built while null, assigning a field before its getter runs replaces what
 * the getter would construct.
 */
package app.survey.answers;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.squareup.moshi.Moshi;
import com.talsano.surveys.infrastructure.network.ModernTlsSocketFactory;
import com.talsano.surveys.infrastructure.network.RespondentApi;
import com.talsano.surveys.infrastructure.network.RespondentRequestFactory;
import com.talsano.surveys.infrastructure.network.SuggestionsApi;
import com.talsano.surveys.infrastructure.network.SuggestionsRequestFactory;
import com.talsano.surveys.infrastructure.network.TalsanoHttpClient;
import com.talsano.surveys.infrastructure.network.TalsanoRespondentApi;
import com.talsano.surveys.infrastructure.network.TalsanoRespondentRequestFactory;
import com.talsano.surveys.infrastructure.network.TalsanoSuggestionsApi;
import com.talsano.surveys.infrastructure.network.TalsanoSuggestionsRequestFactory;
import com.talsano.surveys.infrastructure.network.TalsanoWorkspaceApi;
import com.talsano.surveys.infrastructure.network.TalsanoWorkspaceRequestFactory;
import com.talsano.surveys.infrastructure.network.WorkspaceApi;
import com.talsano.surveys.infrastructure.network.WorkspaceRequestFactory;
import com.talsano.surveys.infrastructure.network.ai.FollowUpQuestionApi;
import com.talsano.surveys.infrastructure.network.ai.FollowUpQuestionRepository;
import com.talsano.surveys.infrastructure.network.ai.FollowUpQuestionRequestFactory;
import com.talsano.surveys.infrastructure.network.ai.FollowUpQuestionSerializer;
import com.talsano.surveys.infrastructure.network.ai.TalsanoFollowUpQuestionApi;
import com.talsano.surveys.infrastructure.network.ai.TalsanoFollowUpQuestionRepository;
import com.talsano.surveys.infrastructure.network.ai.TalsanoFollowUpQuestionRequestFactory;
import com.talsano.surveys.infrastructure.network.ai.TalsanoFollowUpQuestionSerializer;
import com.talsano.surveys.infrastructure.network.image.TalsanoImageLoader;
import com.talsano.surveys.infrastructure.network.image.TalsanoImageLoaderImpl;
import com.talsano.surveys.infrastructure.serialization.JsonSerializationProvider;
import com.talsano.surveys.infrastructure.serialization.MoshiProvider;
import com.talsano.surveys.infrastructure.serialization.RespondentSerializer;
import com.talsano.surveys.infrastructure.serialization.SuggestionsSerializer;
import com.talsano.surveys.infrastructure.serialization.TalsanoJsonSerializer;
import com.talsano.surveys.infrastructure.serialization.TalsanoRespondentSerializer;
import com.talsano.surveys.infrastructure.serialization.TalsanoSerializer;
import com.talsano.surveys.infrastructure.serialization.TalsanoSuggestionsSerializer;
import com.talsano.surveys.infrastructure.serialization.TalsanoWorkspaceDeserializer;
import com.talsano.surveys.infrastructure.serialization.WorkspaceDeserializer;

import kotlinx.coroutines.Dispatchers;

import java.lang.ref.WeakReference;

import javax.net.ssl.SSLSocketFactory;

import display.logic.SuggestedQuestionResolver;

import platform.ImageResourceCache;
import platform.Lazy;
import platform.LocaleProvider;
import platform.LogFilter;
import platform.Logger2;
import platform.Logger2Impl;
import platform.DeviceInfo;

import requests.ApiRequestFactory;
import requests.ApiRequestFactoryImpl;
import requests.RequestHeaders;
import requests.RequestHeadersProviderImpl;
import requests.UserDataStore;

import app.events2.AppStore;
import app.events2.AppStoreImpl;
import app.events2.RespondentEventBuffer;
import app.events2.RespondentEventBufferImpl;
import app.events2.SessionStore;
import app.events2.SuggestionsRepository;

import kotlinx.serialization.json.Json;

import app.insets.DeviceOrientationTracker;
import app.insets.OrientationProvider;
import app.insets.RandomPercentSource;
import app.insets.TimeSource;
import app.insets.ValueProvider;

import app.survey.events.ActiveEventListener;
import app.survey.events.ActiveEventTracker;
import app.survey.events.AppInfoProvider;
import app.survey.events.SurveyEventObserver;
import app.survey.events.SurveyResultCache;
import app.survey.events.SurveyStore;
import app.survey.events.VisibilityListener;

import app.survey.answers2.AnswerFactory;
import app.survey.answers2.AnswerList;

import app.survey.logic.SurveyLogicResolver;
import app.survey.logic.SurveyLogicResolverImpl;

import app.survey.api.SurveyUrlResolver;
import app.survey.api.SurveyUrlResolverImpl;

import answerview.AnswerViewController;
import answerview.ThemedAnswerViewFactory;

import app.surveys.EventDelayTargeting;
import app.surveys.EventDelayTargetingImpl;
import app.surveys.ScreenDelayTargeting;
import app.surveys.SurveyManager;
import app.surveys.TriggerFactory;

import presentation.DisplayEngine;
import presentation.DisplayStore;

import survey.api.KeySet;
import survey.api.SurveyItem;
import survey.api.SurveyListProvider;
import survey.api.SurveyRepository;
import survey.api.SurveyTypes;
import survey.api.Toggle2;
import survey.api.TimingStore;

public class ServiceLocator {
    /**
     * The weak reference does not keep the Context reachable. Any getter reading it must cope with
     * get() returning null once the Context has been collected.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Passed only to Logger2Impl; every other component sees the debug setting through that
     * logger.
     */
    public final boolean debug;
    /**
     * Each of these fields caches one built instance; null means its getter has not run yet or
     * could not build it.
     */
    public RespondentApi respondentApi;
    public RespondentRequestFactory respondentRequestFactory;
    public RespondentSerializer respondentSerializer;
    public SSLSocketFactory sslSocketFactory;
    public ScreenDelayTargeting networkExecutor;
    public OrientationProvider connectivityMonitor;
    public KeySet localStorage;
    public TalsanoSerializer serializer;
    /**
     * This one SessionStore is handed out as VisibilityListener, Toggle2, SurveyResultCache,
     * SurveyEventObserver, SurveyTypes, ActiveEventListener and SurveyItem by the delegating
     * getters.
     */
    public SessionStore localCache;
    public SharedPreferences preferences;
    public SuggestionsApi suggestionsApi;
    public SurveyStore suggestionsRepository;
    public SuggestionsRequestFactory suggestionsRequestFactory;
    public SuggestionsSerializer suggestionsSerializer;
    public AnswerFactory appState;
    public SurveyLogicResolver analyticsLogger;
    public AnswerList sessionStore;
    public AnswersManager surveyController;
    public AppStore localRespondentStore;
    public ValueProvider timeFormatter;
    public DisplayEngine surveyManager;
    public RespondentEventBuffer localWorkspaceStore;
    public ResponseEventDispatcher eventDispatcher;
    public TriggerFactory surveyDispatcher;
    /**
     * This PersistenceManager is also exposed as TimingStore, KeySet, SurveyListProvider and
     * ActiveEventTracker, so all those roles share its state.
     */
    public PersistenceManager workspaceStorage;
    public SurveyCacheStore surveyStore;
    public RespondentSender respondentSender;
    public TimeSource timeProvider;
    public SurveyManager eventTracker;
    public SurveyUrlResolver thumbnailCache;
    public TalsanoHttpClient httpClient;
    public ApiRequestFactory apiRequestFactory;
    public SurveyRefresher surveyRefresher;
    public Json jsonConverter;
    public LogFilter logFilter;
    public SdkVersionProvider sdkVersionProvider;
    public ImageResourceCache imageResourceCache;
    public WorkspaceApi workspaceApi;
    public WorkspaceDeserializer workspaceDeserializer;
    public DeviceInfo deviceInfoProvider;
    public UserDataStore userDataStore;
    public AnswerViewController cacheStore;
    public WorkspaceRequestFactory workspaceRequestFactory;
    public TalsanoImageLoader imageLoader;
    public SuggestedQuestionResolver threadScheduler;
    public FollowUpQuestionRepository followUpQuestionRepository;
    public FollowUpQuestionApi followUpQuestionApi;
    public FollowUpQuestionRequestFactory followUpQuestionRequestFactory;
    public FollowUpQuestionSerializer followUpQuestionSerializer;
    public Moshi moshi;
    public Logger2 configProvider;
    /**
     * This field is returned as a SurveyRepository as well, through getDeliveryRecorder.
     */
    public EventDelayTargeting deliveryExecutor;
    public RequestHeaders requestHeadersProvider;
    /**
     * This field is also returned as an AppInfoProvider through getAppInfoProvider.
     */
    public LocaleProvider appInfoProvider;

    /**
     * Only stores the context and the flag; nothing is built until a getter is called.
     */
    public ServiceLocator(@NonNull Context context, boolean debug) {
        this.contextRef = new WeakReference<>(context);
        this.debug = debug;
    }

    /**
     * Creates the shared logger from the debug flag; most other getters pass this instance into
     * what they build.
     */
    public final synchronized Logger2 getConfigProvider() {
        if (configProvider == null) configProvider = new Logger2Impl(debug);
        return configProvider;
    }

    /**
     * Obtains Moshi from MoshiProvider. In this class only the workspace deserializer uses it; the
     * other serializers use the kotlinx Json instance.
     */
    public final synchronized Moshi getMoshi() {
        if (moshi == null) {
            moshi = MoshiProvider.provideMoshi();
        }
        return moshi;
    }

    /**
     * Returns null while the Context is collected and leaves the field null, so the next call
     * tries again. Only getRespondentSender asks for it.
     */
    public final synchronized DeviceInfo getDeviceInfo() {
        if (deviceInfoProvider == null) {
            Context context = contextRef.get();
            if (context != null) {
                deviceInfoProvider = DeviceInfo.create(context);
            }
        }
        return deviceInfoProvider;
    }

    /**
     * Delegates through getLocalTracker to getLocalCache, so the Toggle2 is the shared
     * SessionStore.
     */
    public final Toggle2 getTrackingRepository() {
        return getLocalTracker();
    }

    public final VisibilityListener getLocalTracker() {
        return getLocalCache();
    }

    /**
     * Gives the TimingStore role to the shared PersistenceManager.
     */
    public final TimingStore getWorkspaceResolver() {
        return getWorkspaceStorage();
    }

    /**
     * Has no dependencies; the single resolver is passed to the display engine.
     */
    public final synchronized SurveyUrlResolver getThumbnailCache() {
        if (thumbnailCache == null) {
            thumbnailCache = new SurveyUrlResolverImpl();
        }
        return thumbnailCache;
    }

    /**
     * Not synchronized itself, but it only delegates to the synchronized getUserDataStore, so it
     * yields the same store.
     */
    public UserDataStore getUserDataProvider() {
        return getUserDataStore();
    }

    /**
     * Builds a ScreenDelayTargeting on the wall-clock time source, the logger and the main
     * dispatcher; getEventTracker receives it.
     */
    public final synchronized ScreenDelayTargeting getNetworkExecutor() {
        if (networkExecutor == null) {
            networkExecutor = new ScreenDelayTargeting(getTimeProvider(), getConfigProvider(), Dispatchers.getMain());
        }
        return networkExecutor;
    }

    /**
     * Builds the orientation tracker from the live Context. If the Context is gone it stays null
     * and is retried on the next call.
     */
    public final synchronized OrientationProvider getConnectivityMonitor() {
        if (connectivityMonitor == null) {
            Context context = contextRef.get();
            if (context != null) {
                connectivityMonitor = new DeviceOrientationTracker(context, getConfigProvider());
            }
        }
        return connectivityMonitor;
    }

    /**
     * The cast throws ClassCastException if the locator was built with a Context that is not an
     * Application. SurveySdk.init passes getApplicationContext().
     */
    public final synchronized LocaleProvider getAppInfo() {
        if (appInfoProvider == null) {
            Application context = (Application) contextRef.get();
            if (context != null) {
                appInfoProvider = new LocaleProvider(context);
            }
        }
        return appInfoProvider;
    }

    /**
     * Gives the KeySet role to the shared PersistenceManager.
     */
    public final KeySet getLocalStorage() {
        return getWorkspaceStorage();
    }

    /**
     * Wraps the shared kotlinx Json. Both preference-backed stores, the respondent store and the
     * event buffer, serialize through this one instance.
     */
    public final synchronized TalsanoSerializer getSerializer() {
        if (serializer == null) {
            serializer = new TalsanoJsonSerializer(getJsonSerializer());
        }
        return serializer;
    }

    /**
     * Has no dependencies; seven interface views resolve to this one SessionStore.
     */
    public final synchronized SessionStore getLocalCache() {
        if (localCache == null) {
            localCache = new SessionStore();
        }
        return localCache;
    }

    /**
     * Opens a private SharedPreferences file under a fixed name, so both preference-backed stores
     * write to the same file. The Application cast has the same precondition as getAppInfo, and a
     * collected Context leaves the field null for a retry.
     */
    public final synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            Application context = (Application) contextRef.get();
            if (context != null) {
                preferences = context.getSharedPreferences("Talsano", Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }

    /**
     * Combines the shared HTTP client with the suggestions request factory.
     */
    public final synchronized SuggestionsApi getSuggestionsApi() {
        if (suggestionsApi == null) {
            suggestionsApi = new TalsanoSuggestionsApi(getHttpClient(), getSuggestionsRequestFactory());
        }
        return suggestionsApi;
    }

    /**
     * Exposed as a SurveyStore; only getEventTracker consumes it.
     */
    public final synchronized SurveyStore getSuggestionsRepository() {
        if (suggestionsRepository == null) {
            // Takes Dispatchers.getIO(), the same argument given to the follow-up question API.
            suggestionsRepository = new SuggestionsRepository(getSuggestionsApi(), getConfigProvider(), Dispatchers.getIO());
        }
        return suggestionsRepository;
    }

    /**
     * Builds suggestion requests from the shared ApiRequestFactory, which supplies headers and
     * user data, plus the suggestions serializer.
     */
    public final synchronized SuggestionsRequestFactory getSuggestionsRequestFactory() {
        if (suggestionsRequestFactory == null) {
            suggestionsRequestFactory = new TalsanoSuggestionsRequestFactory(getRequestFactory(), getSuggestionsSerializer());
        }
        return suggestionsRequestFactory;
    }

    /**
     * Uses the same Json instance as the other kotlinx-based serializers.
     */
    public final synchronized SuggestionsSerializer getSuggestionsSerializer() {
        if (suggestionsSerializer == null) {
            suggestionsSerializer = new TalsanoSuggestionsSerializer(getJsonSerializer());
        }
        return suggestionsSerializer;
    }

    /**
     * Has no dependencies; the display engine receives it.
     */
    public final synchronized AnswerFactory getAppState() {
        if (appState == null) {
            appState = new AnswerFactory();
        }
        return appState;
    }

    /**
     * Gives the SurveyResultCache role to the shared SessionStore.
     */
    public final SurveyResultCache getLocalCacheReader() {
        return getLocalCache();
    }

    /**
     * Has no dependencies; the display engine receives it.
     */
    public final synchronized SurveyLogicResolver getAnalyticsLogger() {
        if (analyticsLogger == null) {
            analyticsLogger = new SurveyLogicResolverImpl();
        }
        return analyticsLogger;
    }

    /**
     * One AnswerList is shared by the display engine and the SurveyCacheStore, so both see the
     * same answers.
     */
    public final synchronized AnswerList getSessionStore() {
        if (sessionStore == null) {
            sessionStore = new AnswerList();
        }
        return sessionStore;
    }

    /**
     * Not final, so a subclass may override it. Builds the AnswersManager from storage, the event
     * dispatcher, the logger and the log filter. The display engine receives this same instance.
     */
    public synchronized AnswersManager getSurveyController() {
        if (surveyController == null) {
            surveyController = new AnswersManager(
                    getWorkspaceStorage(),
                    getEventDispatcher(),
                    getConfigProvider(),
                    getLogFilter());
        }
        return surveyController;
    }

    /**
     * Persists through the shared preferences file and serializer.
     */
    public final synchronized AppStore getLocalRespondentStore() {
        if (localRespondentStore == null) {
            localRespondentStore = new AppStoreImpl(
                    getPreferences(),
                    getSerializer(),
                    getConfigProvider());
        }
        return localRespondentStore;
    }

    /**
     * The first call builds a large part of the graph, including storage, the dispatcher, the
     * follow-up question chain and the HTTP client. The DisplayStore is created inline and is not
     * cached in any field; it only lives inside the engine.
     */
    public synchronized DisplayEngine getSurveyManager() {
        if (surveyManager == null) {
            surveyManager = new DisplayEngine(
                    new DisplayStore(contextRef, getConfigProvider()),
                    getSurveyController(),
                    getEventDispatcher(),
                    getCacheStore(),
                    getSurveyStore(),
                    getSessionStore(),
                    getAppState(),
                    getThumbnailCache(),
                    getImageResourceCache(),
                    getAnalyticsLogger(),
                    getScheduler(),
                    getFollowUpQuestionRepository(),
                    getTimeProvider(),
                    getConfigProvider(),
                    getAppInfo(),
                    getUserDataStore()
            );
        }
        return surveyManager;
    }

    /**
     * Uses the same preferences file and serializer as the local respondent store.
     */
    public final synchronized RespondentEventBuffer getLocalWorkspaceStore() {
        if (localWorkspaceStore == null) {
            localWorkspaceStore = new RespondentEventBufferImpl(
                    getPreferences(),
                    getSerializer(),
                    getConfigProvider());
        }
        return localWorkspaceStore;
    }

    /**
     * The handler is bound to the main looper, so work the dispatcher posts runs on the main
     * thread. Storage is built first as a dependency.
     */
    public synchronized ResponseEventDispatcher getEventDispatcher() {
        if (eventDispatcher == null) {
            eventDispatcher = new ResponseEventDispatcher(
                    new Handler(Looper.getMainLooper()),
                    getWorkspaceStorage());
        }
        return eventDispatcher;
    }

    /**
     * Takes 13 arguments, several of them the same object under different interfaces: the
     * SessionStore four times (workspace reader, cache source, tracking repository, cache reader)
     * and the PersistenceManager three times.
     */
    public final synchronized TriggerFactory getSurveyDispatcher() {
        if (surveyDispatcher == null) {
            surveyDispatcher = new TriggerFactory(
                    getWorkspaceReader(),
                    getLocalCacheSource(),
                    getStorageWriter(),
                    getLocalStorage(),
                    getWorkspaceResolver(),
                    getDeliveryRecorder(),
                    getAppInfo(),
                    getConnectivityMonitor(),
                    getTrackingRepository(),
                    getLocalCacheReader(),
                    getTimeSource(),
                    getTimeProvider(),
                    getConfigProvider()
            );

        }
        return surveyDispatcher;
    }

    /**
     * This is the central store. It joins the two preference-backed stores, the in-memory
     * SessionStore and the version provider, and most other components receive it.
     */
    public synchronized PersistenceManager getWorkspaceStorage() {
        if (workspaceStorage == null) {
            workspaceStorage = new PersistenceManager(
                    getLocalRespondentStore(),
                    getLocalWorkspaceStore(),
                    getLocalCache(),
                    getSdkVersionProvider()
            );
        }
        return workspaceStorage;
    }

    /**
     * Combines storage with the shared AnswerList.
     */
    public final synchronized SurveyCacheStore getSurveyStore() {
        if (surveyStore == null) {
            surveyStore = new SurveyCacheStore(getWorkspaceStorage(), getSessionStore());
        }
        return surveyStore;
    }

    /**
     * Passes the workspaceStorage field as it stands rather than calling its getter.
     * getWorkspaceStorage must therefore have run first for the sender to get the
     * PersistenceManager; SurveySdk's constructor calls it before this.
     */
    public synchronized RespondentSender getRespondentSender() {
        if (respondentSender == null) {
            respondentSender = new RespondentSender(
                    workspaceStorage,
                    getRespondentApi(),
                    getDeviceInfo(),
                    getConfigProvider());
        }
        return respondentSender;
    }

    /**
     * A method reference to System.currentTimeMillis, so every consumer reads wall-clock
     * milliseconds.
     */
    public final synchronized TimeSource getTimeProvider() {
        if (timeProvider == null) {
            timeProvider = System::currentTimeMillis;
        }
        return timeProvider;
    }

    /**
     * Takes 14 arguments: the SessionStore three times and the PersistenceManager three times. The
     * first argument forces the display engine, and with it most of the graph, to be built.
     */
    public synchronized SurveyManager getEventTracker() {
        if (eventTracker == null) {
            eventTracker = new SurveyManager(
                    getSurveyManager(),
                    getLocalStateStore(),
                    getLocalCacheRecorder(),
                    getLocalTracker(),
                    getEventStorage(),
                    getNetworkExecutor(),
                    getDeliveryExecutor(),
                    getSuggestionsRepository(),
                    getWorkspaceResolver(),
                    getTimeProvider(),
                    getConfigProvider(),
                    getWorkspaceStorage(),
                    getAppInfo(),
                    getConnectivityMonitor()
            );
        }
        return eventTracker;
    }

    /**
     * Reaches the SessionStore through getLocalStateStore.
     */
    public final SurveyTypes getWorkspaceReader() {
        return getLocalStateStore();
    }

    /**
     * Workspace responses are decoded with the Moshi-based deserializer, and requests go through
     * the shared HTTP client.
     */
    public final synchronized WorkspaceApi getWorkspaceApi() {
        if (workspaceApi == null) {
            workspaceApi = new TalsanoWorkspaceApi(
                    getWorkspaceRequestFactory(),
                    getWorkspaceDeserializer(),
                    getHttpClient()
            );
        }
        return workspaceApi;
    }

    /**
     * Gives the SurveyEventObserver role to the shared SessionStore.
     */
    public final SurveyEventObserver getLocalStateStore() {
        return getLocalCache();
    }

    /**
     * This is the only builder in this class that uses Moshi rather than kotlinx Json.
     */
    public final synchronized WorkspaceDeserializer getWorkspaceDeserializer() {
        if (workspaceDeserializer == null) {
            workspaceDeserializer = new TalsanoWorkspaceDeserializer(getMoshi());
        }
        return workspaceDeserializer;
    }

    /**
     * Returns the delivery executor, so TriggerFactory and SurveyManager share that one instance.
     */
    public final SurveyRepository getDeliveryRecorder() {
        return getDeliveryExecutor();
    }

    /**
     * Reaches the SessionStore through getLocalCacheRecorder.
     */
    public final SurveyItem getLocalCacheSource() {
        return getLocalCacheRecorder();
    }

    /**
     * Gives the SurveyListProvider role to the shared PersistenceManager.
     */
    public final SurveyListProvider getStorageWriter() {
        return getWorkspaceStorage();
    }

    /**
     * Gives the ActiveEventListener role to the shared SessionStore.
     */
    public final ActiveEventListener getLocalCacheRecorder() {
        return getLocalCache();
    }

    /**
     * Returns whatever getAppInfo returns, including null while the Context is collected.
     */
    public AppInfoProvider getAppInfoProvider() {
        return getAppInfo();
    }

    /**
     * Gives the ActiveEventTracker role to the shared PersistenceManager.
     */
    public final ActiveEventTracker getEventStorage() {
        return getWorkspaceStorage();
    }

    /**
     * Used by both the respondent sender and the survey refresher.
     */
    public final synchronized RespondentApi getRespondentApi() {
        if (respondentApi == null) {
            respondentApi = new TalsanoRespondentApi(getHttpClient(), getRespondentRequestFactory());
        }
        return respondentApi;
    }

    /**
     * Takes the serializer first and the request factory second, unlike the suggestions and
     * follow-up factories.
     */
    public final synchronized RespondentRequestFactory getRespondentRequestFactory() {
        if (respondentRequestFactory == null) {
            respondentRequestFactory = new TalsanoRespondentRequestFactory(getRespondentSerializer(), getRequestFactory());
        }
        return respondentRequestFactory;
    }

    /**
     * Serializes respondents through the shared Json instance.
     */
    public final synchronized RespondentSerializer getRespondentSerializer() {
        if (respondentSerializer == null) {
            respondentSerializer = new TalsanoRespondentSerializer(getJsonSerializer());
        }
        return respondentSerializer;
    }

    /**
     * Only the HTTP client uses this socket factory, so all four APIs share its TLS settings.
     */
    public final synchronized SSLSocketFactory getSslSocketFactory() {
        if (sslSocketFactory == null) {
            sslSocketFactory = new ModernTlsSocketFactory(getConfigProvider());
        }
        return sslSocketFactory;
    }

    /**
     * Receives the weak reference itself rather than a Context. The request factory, the follow-up
     * repository and the display engine share it, and SurveySdk writes the user id into it.
     */
    public final synchronized UserDataStore getUserDataStore() {
        if (userDataStore == null) {
            userDataStore = new UserDataStore(contextRef, getConfigProvider());
        }
        return userDataStore;
    }

    /**
     * Has no dependencies; the display engine receives it.
     */
    public final synchronized AnswerViewController getCacheStore() {
        if (cacheStore == null) {
            cacheStore = new ThemedAnswerViewFactory();
        }
        return cacheStore;
    }

    /**
     * Needs only the shared ApiRequestFactory.
     */
    public final synchronized WorkspaceRequestFactory getWorkspaceRequestFactory() {
        if (workspaceRequestFactory == null) {
            workspaceRequestFactory = new TalsanoWorkspaceRequestFactory(getRequestFactory());
        }
        return workspaceRequestFactory;
    }

    /**
     * Caches the INSTANCE singleton, so the field always holds that same object.
     */
    public final synchronized SuggestedQuestionResolver getScheduler() {
        if (threadScheduler == null) {
            threadScheduler = SuggestedQuestionResolver.INSTANCE;
        }
        return threadScheduler;
    }

    /**
     * Also serves as the SurveyRepository passed to TriggerFactory.
     */
    public final synchronized EventDelayTargeting getDeliveryExecutor() {
        if (deliveryExecutor == null) {
            // Takes Dispatchers.getMain(), like the network executor, but remains a separate instance.
            deliveryExecutor = new EventDelayTargetingImpl(getTimeProvider(), getConfigProvider(), Dispatchers.getMain());
        }
        return deliveryExecutor;
    }

    /**
     * Runs on Dispatchers.getIO() and uses the shared HTTP client.
     */
    public final synchronized FollowUpQuestionApi getFollowUpQuestionApi() {
        if (followUpQuestionApi == null) {
            followUpQuestionApi =
                    new TalsanoFollowUpQuestionApi(getFollowUpQuestionRequestFactory(),
                            getFollowUpQuestionSerializer(), getHttpClient(),
                            Dispatchers.getIO()
                    );
        }
        return followUpQuestionApi;
    }

    /**
     * Combines the follow-up API with the user data store.
     */
    public final synchronized FollowUpQuestionRepository getFollowUpQuestionRepository() {
        if (followUpQuestionRepository == null) {
            followUpQuestionRepository =
                    new TalsanoFollowUpQuestionRepository(getFollowUpQuestionApi(),
                            getUserDataStore(),
                            getConfigProvider());
        }
        return followUpQuestionRepository;
    }

    /**
     * Takes the serializer first and the shared ApiRequestFactory second.
     */
    public final synchronized FollowUpQuestionRequestFactory getFollowUpQuestionRequestFactory() {
        if (followUpQuestionRequestFactory == null) {
            followUpQuestionRequestFactory =
                    new TalsanoFollowUpQuestionRequestFactory(getFollowUpQuestionSerializer(),
                            getRequestFactory()
                    );
        }
        return followUpQuestionRequestFactory;
    }

    /**
     * Uses the same Json instance as the other kotlinx-based serializers.
     */
    public final synchronized FollowUpQuestionSerializer getFollowUpQuestionSerializer() {
        if (followUpQuestionSerializer == null) {
            followUpQuestionSerializer =
                    new TalsanoFollowUpQuestionSerializer(getJsonSerializer());
        }
        return followUpQuestionSerializer;
    }

    /**
     * Reads the Context once, on the first call, and caches the provider whatever it received;
     * later calls do not read contextRef again.
     */
    public final synchronized RequestHeaders getRequestHeadersProvider() {
        if (requestHeadersProvider == null) {
            requestHeadersProvider = new
                    RequestHeadersProviderImpl(contextRef.get(), getConfigProvider());
        }
        return requestHeadersProvider;
    }

    /**
     * One ApiRequestFactory feeds all four request factories: suggestions, respondent, workspace
     * and follow-up.
     */
    public final synchronized ApiRequestFactory getRequestFactory() {
        if (apiRequestFactory == null) {
            apiRequestFactory = new ApiRequestFactoryImpl(
                    getRequestHeadersProvider(), getUserDataStore()
            );
        }
        return apiRequestFactory;
    }

    /**
     * One client serves the suggestions, workspace, respondent and follow-up APIs.
     */
    public final synchronized TalsanoHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new TalsanoHttpClient(getSslSocketFactory());
        }
        return httpClient;
    }

    /**
     * Building it also builds TriggerFactory through getSurveyDispatcher. SurveySdk later hands
     * the refresher to the display engine.
     */
    public synchronized SurveyRefresher getSurveyRefresher() {
        if (surveyRefresher == null) {
            surveyRefresher = new SurveyRefresher(getWorkspaceApi(), getRespondentApi(),
                    getWorkspaceStorage(),
                    getAppInfo(),
                    getSurveyDispatcher(), getConfigProvider());
        }
        return surveyRefresher;
    }

    /**
     * Reads the Context once, on the first call, and caches the loader whatever it received.
     */
    public final synchronized TalsanoImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new TalsanoImageLoaderImpl(contextRef.get());
        }
        return imageLoader;
    }

    /**
     * Four serializer builders share this one Json instance: the general, suggestions, respondent
     * and follow-up serializers.
     */
    public final synchronized Json getJsonSerializer() {
        if (jsonConverter == null) {
            jsonConverter = JsonSerializationProvider.provide();
        }
        return jsonConverter;
    }

    /**
     * The AnswersManager receives it.
     */
    public final synchronized LogFilter getLogFilter() {
        if (logFilter == null) {
            logFilter = new LogFilter();
        }
        return logFilter;
    }

    /**
     * PersistenceManager receives it, so stored data can be checked against the fixed version
     * string.
     */
    public final synchronized SdkVersionProvider getSdkVersionProvider() {
        if (sdkVersionProvider == null) {
            sdkVersionProvider = new SdkVersionProvider();
        }
        return sdkVersionProvider;
    }

    /**
     * Stores a RandomPercentSource as the ValueProvider; TriggerFactory receives it.
     */
    public final synchronized ValueProvider getTimeSource() {
        if (timeFormatter == null) {
            timeFormatter = new RandomPercentSource();
        }
        return timeFormatter;
    }

    /**
     * Wraps the image loader in Lazy to supply the ImageResourceCache role given to the display
     * engine.
     */
    public final synchronized ImageResourceCache getImageResourceCache() {
        if (imageResourceCache == null) {
            imageResourceCache = new Lazy(getImageLoader());
        }
        return imageResourceCache;
    }
}
