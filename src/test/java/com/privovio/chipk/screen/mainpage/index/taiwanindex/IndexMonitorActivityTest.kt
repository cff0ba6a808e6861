package com.privovio.chipk.screen.mainpage.index.taiwanindex

import android.app.Application
import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.mobilebackend.stockMonitor.WaveMonitor
import com.privovio.mobilebackend.stockMonitor.WaveMonitorSetting
import module.flavor.FlavorBehavior
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class IndexMonitorActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() = StandInServer.clear()

    @After
    fun tearDown() = AppRun.reset()

    @Test
    fun switchesShowAndSetTheMembersWaveAlerts() {
        AppRun.signIn("guid-1", "token-1")
        val settings = StandInServer.table<WaveMonitorSetting>(WaveMonitor.TABLE)
        val appId = FlavorBehavior.getAppId()
        // The only row that shows as on: it belongs to token-1 and carries a nonzero sn.
        settings += WaveMonitorSetting("token-1", appId, "TWA00", 3, true)
        settings += WaveMonitorSetting("token-1", appId, "TXF1", 0, true)
        settings += WaveMonitorSetting("token-2", appId, "TXF1PM", 4, true)

        val activity = Robolectric.buildActivity(IndexMonitorActivity::class.java, IndexMonitorActivity.createIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val switches = listOf(R.id.twa00_monitor_switch, R.id.txf1_monitor_switch, R.id.txf1pm_monitor_switch)
            .map { activity.findViewById<SwitchCompat>(it) }
        // a setting the server never numbered (sn 0) and another member's setting count as off
        assertEquals(listOf(true, false, false), switches.map { it.isChecked })

        // TXF1PM has no token-1 row, so clicking turns it on for this member; TWA00 goes from on
        // to off.
        switches[2].performClick()
        switches[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Filtering to token-1 leaves out token-2's TXF1PM row, which has to stay as it was
        // seeded; TXF1 still reads active even though its switch showed off.
        val mine = settings.filter { it.authToken == "token-1" }.associate { it.commKey to it.isActive }
        assertEquals(mapOf("TWA00" to false, "TXF1" to true, "TXF1PM" to true), mine)
    }
}
