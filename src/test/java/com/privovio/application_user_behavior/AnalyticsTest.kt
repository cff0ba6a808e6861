/*
 * Runs the analytics agent and its use cases end to end under Robolectric, resolving every use
 * case from a Koin graph that setUp starts fresh for each test. Events are stored locally under a
 * session, and UploadAnalyticsWorker sends them as reports into a StandInServer table. Work done
 * in the background is observed by polling with eventually.
 */
package com.privovio.application_user_behavior

import android.app.Application
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.privovio.application_user_behavior.di.analyticsModule
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.di.backendBaseModule
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.userbehavior.di.userBehaviorServiceModule
import com.privovio.backend2.userbehavior.service.UserBehaviorRemoteDataSource
import com.privovio.backend2.userbehavior.service.UserBehaviorReport
import com.privovio.data_user_behavior.workermanager.UploadAnalyticsWorker
import com.privovio.domain_user_behavior.data.Platform
import com.privovio.domain_user_behavior.data.session.Session
import com.privovio.domain_user_behavior.exception.EventNotValidException
import com.privovio.domain_user_behavior.exception.SessionNotFoundException
import com.privovio.domain_user_behavior.usecase.clientinformation.CreateClientInformationUseCase
import com.privovio.domain_user_behavior.usecase.clientinformation.GetClientInformationUseCase
import com.privovio.domain_user_behavior.usecase.event.CreateEventWithSessionIdUseCase
import com.privovio.domain_user_behavior.usecase.event.GetEventsWithSessionIdUseCase
import com.privovio.domain_user_behavior.usecase.session.CreateSessionUseCase
import com.privovio.domain_user_behavior.usecase.session.GetSessionUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This is a getter rather than a stored value, so each use resolves from the Koin context
     * current at that moment, and setUp replaces that context before every test.
     */
    private val koin get() = KoinContextHandler.get()

    @Before
    fun setUp() {
        // Cleared first so that uploads() sees only this test's reports.
        StandInServer.clear()
        // Android creates the manifest's providers before the application starts; Robolectric leaves that to the test
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.privovio.chipk.androidx-startup")
        // Only these three modules are loaded, so a use case missing from them fails at koin.get.
        startKoin {
            androidContext(app)
            modules(listOf(backendBaseModule, userBehaviorServiceModule, analyticsModule))
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        // Nulls the private static agentInstance by reflection, so the next test's AnalyticsAgent
        // starts without this test's instance; agentIsUnusableBeforeInitialization depends on
        // that.
        AnalyticsAgent::class.java.getDeclaredField("agentInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Retries block up to 100 times, 50 ms apart (about 5 s of real time), and drains the main
     * looper before each try. A null result means "not yet", the first non-null result is
     * returned, and running out of tries throws AssertionError.
     */
    private fun <T> eventually(block: () -> T?): T {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            block()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * Initializes with appId 2 and logs an event straight away. The event must land in the session
     * the agent created, which is known only once the stored client information carries a
     * sessionId.
     */
    @Test
    fun eventsLoggedAsTheAgentStartsAreStoredUnderItsSession() = runBlocking {
        AnalyticsAgent.initialization(app) {
            platform = Platform.Android
            appId = 2
        }
        AnalyticsAgent.getInstance().logEvent("page_view", mapOf("page" to "main"))

        val sessionId = eventually {
            // runBlocking is needed because eventually's block does not suspend. A failed lookup
            // and an empty sessionId both become null, so polling goes on until a real id is
            // stored.
            runBlocking { koin.get<GetClientInformationUseCase>()() }.getOrNull()?.sessionId?.ifEmpty { null }
        }
        val session = koin.get<GetSessionUseCase>()(sessionId).getOrThrow()
        assertEquals(2, session.information.appId)
        val events = eventually { runBlocking { koin.get<GetEventsWithSessionIdUseCase>()(sessionId) }.getOrNull()?.events }
        assertEquals("page_view", events.single().name)
        assertEquals(mapOf("page" to "main"), events.single().descriptions)
    }

    /**
     * Stores a session with appId 2, its client information and two events (the second with one
     * parameter) as the worker's input.
     */
    private fun storedSessionWithEvents(): Session = runBlocking {
        val session = koin.get<CreateSessionUseCase>()(Platform.Android, 2, "9.68.1", "35", "robolectric").getOrThrow()
        koin.get<CreateClientInformationUseCase>()(session.id, Platform.Android, "9.68.1", "35", "robolectric")
        koin.get<CreateEventWithSessionIdUseCase>()(session.id, "open_app").getOrThrow()
        koin.get<CreateEventWithSessionIdUseCase>()(session.id, "tap_tab", mapOf("tab" to "news")).getOrThrow()
        // the worker leaves files written in the last five minutes alone
        koin.get<GetEventsWithSessionIdUseCase>()(session.id).getOrThrow().file
            .setLastModified(System.currentTimeMillis() - 10 * 60 * 1000)
        session
    }

    /**
     * Runs UploadAnalyticsWorker once and waits for a finished state; anything other than
     * SUCCEEDED fails the test. A worker that keeps retrying never finishes, so eventually times
     * out.
     */
    private fun runUploadWorker() {
        val request = OneTimeWorkRequest.Builder(UploadAnalyticsWorker::class.java).build()
        val workManager = WorkManager.getInstance(app)
        workManager.enqueue(request)
        eventually { workManager.getWorkInfoById(request.id).get()?.state?.takeIf { it.isFinished } }
            .let { assertEquals(WorkInfo.State.SUCCEEDED, it) }
    }

    /**
     * All reports written so far to the remote data source's table on StandInServer.
     */
    private fun uploads() = StandInServer.table<UserBehaviorReport>(UserBehaviorRemoteDataSource.TABLE)

    /**
     * With the access token set, exactly one report is sent. It carries the session id as
     * sessionTimestamp, the events in the order they were created, and platform 2. Afterwards the
     * session's events can no longer be read.
     */
    @Test
    fun workerUploadsStoredEventsWhenLoggedInAndDeletesThem() = runBlocking {
        val session = storedSessionWithEvents()
        koin.get<Setting>(BACKEND2_SETTING).accessToken = "member-token"

        runUploadWorker()

        val report = uploads().single()
        assertEquals(session.id, report.sessionTimestamp)
        assertEquals(listOf("open_app", "tap_tab"), report.events.map { it.name })
        assertEquals(2, report.platform)
        assertTrue(koin.get<GetEventsWithSessionIdUseCase>()(session.id).isFailure)
    }

    /**
     * With no access token, the worker still succeeds, but it uploads nothing and keeps both
     * stored events.
     */
    @Test
    fun workerUploadsNothingWhenNotLoggedIn() = runBlocking {
        val session = storedSessionWithEvents()

        runUploadWorker()

        assertTrue(uploads().isEmpty())
        assertEquals(2, koin.get<GetEventsWithSessionIdUseCase>()(session.id).getOrThrow().events.size)
    }

    /**
     * A hyphenated name, a 41-character name and 11 parameters are each refused with
     * EventNotValidException, while 10 parameters pass. Only that one event is stored, so refused
     * events write nothing.
     */
    @Test
    fun invalidEventsAreRefusedAndNotStored() = runBlocking {
        val session = koin.get<CreateSessionUseCase>()(Platform.Android, 2, "1", "35", "d").getOrThrow()
        val create = koin.get<CreateEventWithSessionIdUseCase>()
        val tooManyParameters = (1..11).associate { "k$it" to it }
        for (result in listOf(create(session.id, "page-view"), create(session.id, "x".repeat(41)), create(session.id, "ok", tooManyParameters))) {
            assertTrue(result.exceptionOrNull() is EventNotValidException)
        }
        assertTrue(create(session.id, "ok", (1..10).associate { "k$it" to it }).isSuccess)
        assertEquals(1, koin.get<GetEventsWithSessionIdUseCase>()(session.id).getOrThrow().events.size)
    }

    /**
     * An unknown session fails with SessionNotFoundException and its events fail to load. Client
     * information with nothing stored still succeeds, but as an empty value.
     */
    @Test
    fun missingSessionAndClientInformation() = runBlocking {
        assertTrue(koin.get<GetSessionUseCase>()("no-such-session").exceptionOrNull() is SessionNotFoundException)
        assertTrue(koin.get<GetClientInformationUseCase>()().getOrThrow().isEmpty)
        assertTrue(koin.get<GetEventsWithSessionIdUseCase>()("no-such-session").isFailure)
    }

    /**
     * Depends on tearDown having cleared any agent left by an earlier test.
     */
    @Test(expected = com.privovio.application_user_behavior.exception.AgentInstallException::class)
    fun agentIsUnusableBeforeInitialization() {
        AnalyticsAgent.getInstance()
    }
}
