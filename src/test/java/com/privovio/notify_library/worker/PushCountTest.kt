/*
 * Checks that a tap on a push notification is reported once to the notification service.
 * enqueueClickedCount schedules a WorkManager job, awaitAllFinished polls until every click and
 * arrive worker has succeeded, and the test then compares the rows that StandInServer recorded.
 * setUp clears the server tables, runs the androidx-startup provider and starts Koin with the
 * notification service module.
 */
package com.privovio.notify_library.worker

import android.app.Application
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.privovio.backend2.notification.di.notificationServiceModule
import com.privovio.backend2.notification.service.NotificationWeb
import com.privovio.backend2.notification.service.PushCount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PushCountTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.privovio.chipk.androidx-startup")
        startKoin { modules(notificationServiceModule) }
    }

    @After
    fun tearDown() = stopKoin()

    private fun counts(table: String) = StandInServer.table<PushCount>(table)

    private fun awaitAllFinished() {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            val infos = WorkManager.getInstance(app).getWorkInfosByTag(AddClickCountWorker::class.java.name).get() +
                WorkManager.getInstance(app).getWorkInfosByTag(AddArriveCountWorker::class.java.name).get()
            // At least one job is required, so an empty query keeps waiting instead of passing;
            // the wait gives up after 100 rounds of 50 ms.
            if (infos.isNotEmpty() && infos.all { it.state == WorkInfo.State.SUCCEEDED }) return
            Thread.sleep(50)
        }
        throw AssertionError("work did not succeed")
    }

    @Test
    fun clickOnAPushIsCountedWithThisInstallsToken() {
        PushNotificationLogWorkerFactory.enqueueClickedCount(app, sn = 42, analysticsId = 7, title = "台積電", message = "漲停")
        awaitAllFinished()

        val click = counts(NotificationWeb.CLICK_TABLE).single()
        // The recorded count carries the sn, analytics id, title and message unchanged, plus the
        // single token stored in fcm_tokens; a click writes no arrive count.
        assertEquals(PushCount(42, StandInServer.table<String>("fcm_tokens").single(), 7, "台積電", "漲停"), click)
        assertEquals(0, counts(NotificationWeb.ARRIVE_TABLE).size)
    }

}
