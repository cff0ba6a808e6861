package com.privovio.application_user_behavior

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.privovio.application_user_behavior.exception.AgentInstallException
import com.privovio.data_user_behavior.workermanager.UploadAnalyticsFactory
import com.privovio.domain_user_behavior.data.Platform
import com.privovio.domain_user_behavior.data.session.Session
import com.privovio.domain_user_behavior.usecase.clientinformation.CreateClientInformationUseCase
import com.privovio.domain_user_behavior.usecase.event.CreateEventWithSessionIdUseCase
import com.privovio.domain_user_behavior.usecase.session.CreateSessionUseCase
import com.orhanobut.logger.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Front end user behavior analytics library.
 * This class must be initialized before sending session data.
 *
 * @param context application context.
 * @param platform define the platform of analytics data.
 * @param appId app id
 */
class AnalyticsAgent private constructor(
    private val context: Context,
    private val platform: Platform,
    private val appId: Int
) : KoinComponent {

    companion object {

        @Volatile
        private var agentInstance: AnalyticsAgent? = null

        private const val DEFAULT_APP_VERSION = "0.0.0"

        private const val LoggerTag = "user_behavior_analytics"

        /**
         * Initialized analytics agent.
         *
         * @param context application context.
         * @param block builder configuration.
         */
        fun initialization(context: Context, block: Builder.() -> Unit) {
            // Double-checked locking on the volatile field; later calls are ignored, even with a
            // different builder block.
            if (agentInstance == null) {
                synchronized(this) {
                    if (agentInstance == null) {
                        // applicationContext is kept so a passed Activity is never held by the
                        // singleton.
                        agentInstance = Builder(context.applicationContext)
                            .apply(block).build()
                    }
                }
            }
        }

        /**
         * Analytics agent instance.
         * Must call [initialization] method before getting instance.
         */
        fun getInstance(): AnalyticsAgent {
            // Throws until initialization has run.
            return agentInstance ?: throw AgentInstallException()
        }
    }

    /**
     * Assigned only inside the init coroutine on Dispatchers.Default, and left unassigned for good
     * if session creation fails.
     */
    private lateinit var session: Session

    /** The init coroutine that creates [session]; events wait for it. */
    private val sessionCreation: Job

    /**
     * Builder class for creating new instances of [AnalyticsAgent].
     *
     * @property context Application context.
     */
    class Builder(val context: Context) {
        /**
         * Platform type of analytics agent.
         */
        var platform: Platform = Platform.Android

        /**
         * App id
         */
        var appId: Int = -1

        /**
         * Builder build.
         */
        fun build(): AnalyticsAgent {
            return AnalyticsAgent(this)
        }
    }

    private constructor(builder: Builder) : this(builder.context, builder.platform, builder.appId)

    private val createClientInformationUseCase: CreateClientInformationUseCase by inject()

    private val createSessionUseCase: CreateSessionUseCase by inject()

    private val createEventWithSessionIdUseCase: CreateEventWithSessionIdUseCase by inject()

    private val exceptionHandler: CoroutineExceptionHandler = object :
        CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        // Only logs the message; a failed coroutine is dropped, not retried.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.log(Log.ERROR, LoggerTag, exception.message, null)
        }
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later logEvent calls
     * still run after an init failure.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default + exceptionHandler
    )

    /**
     * Runs once per agent, which the companion guards to one instance per process; the work is
     * asynchronous, so the constructor returns before a session exists.
     */
    init {
        sessionCreation = coroutineScope.launch {
            val appVersion = getAppVersion()
            val sdkVersion = Build.VERSION.SDK_INT.toString()
            val model = Build.MODEL
            // A failed session creation throws here and is reported by the exception handler
            session = createSessionUseCase(
                platform = platform,
                appId = appId,
                appVersion = appVersion,
                osVersion = sdkVersion,
                device = model
            ).getOrThrow()
            // Needs the session id, so it must come after the session is created; the work upload
            // is scheduled only after both steps succeed.
            createClientInformationUseCase(
                sessionId = session.id,
                platform = platform,
                appVersion = appVersion,
                osVersion = sdkVersion,
                device = model
            )
            UploadAnalyticsFactory.enqueueInterval(context)
        }
    }

    /**
     * Creates an event for the current session.
     *
     * @param name event name.
     * @param description Contains information about an event.
     */
    fun logEvent(name: String, description: Map<String, Any>? = null) {
        // Waits for the init coroutine, so an event logged before the session exists is stored
        // under it; if session creation failed, reading session throws here and the exception
        // handler logs it.
        coroutineScope.launch {
            sessionCreation.join()
            createEventWithSessionIdUseCase.invoke(
                sessionId = session.id,
                name = name,
                description = description
            ).run {
                Logger.log(Log.DEBUG, LoggerTag, this.toString(), null)
            }
        }
    }

    private fun getAppVersion(): String {
        val packageManager = context.packageManager
        return try {
            packageManager.getPackageInfo(context.packageName, 0).versionName ?: DEFAULT_APP_VERSION
        } catch (e: PackageManager.NameNotFoundException) {
            // Used when the package lookup fails, so session data always carries a version string.
            DEFAULT_APP_VERSION
        }
    }
}
