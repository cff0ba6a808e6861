/*
 * Opens DialogActivity for two dialog types and checks where each preview button goes. The
 * new-feature dialog starts the main page on the Taiwan index subpage. The notification dialog
 * opens the URL it reads from remote config. Both dialogs finish themselves after the click.
 */
package com.privovio.chipk.screen.dialog

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.RemoteConfigValue
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.BaseMainPageActivity
import com.privovio.chipk.screen.mainpage.index.IndexPage
import com.privovio.chipk.screen.mainpage.index.IndexSubpage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/** The dialog pages as the app opens them, under its own Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class DialogActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = AppRun.reset()

    private fun open(type: DialogType) = Robolectric.buildActivity(DialogActivity::class.java, DialogActivity.createIntent(app, type)).setup().get()

    @Test
    fun theNewFeaturePreviewOpensTheTaiwanIndexAndTheNoticeOpensItsPage() {
        // Signs in with AppRun's default member before either dialog opens.
        AppRun.signIn()
        val feature = open(DialogType.NewFeature)
        feature.findViewById<View>(R.id.preview_button).performClick()
        // The preview click starts the main page with the goto-index action, not a component name.
        val index = shadowOf(feature).nextStartedActivity
        assertEquals(BaseMainPageActivity.ACTION_GOTO_INDEX, index.action)
        // The page extra is compared by equality with an Index page on the TaiwanIndex subpage.
        assertEquals(IndexPage.Index(IndexSubpage.TaiwanIndex), index.getSerializableExtra(BaseMainPageActivity.ARG_INDEX_PAGE))
        assertTrue(feature.isFinishing)

        // The notice URL comes from the remote config key notificationV2Url, so it is seeded and
        // activated before that dialog is built.
        StandInServer.table<RemoteConfigValue>(FirebaseRemoteConfig.TABLE).add(RemoteConfigValue("notificationV2Url", "https://www.stockapp.example/notice"))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val notice = open(DialogType.NotificationV2)
        notice.findViewById<View>(R.id.preview_button_view).performClick()
        // The URL is handed on unchanged in the argUrl extra.
        assertEquals("https://www.stockapp.example/notice", shadowOf(notice).nextStartedActivity.getStringExtra("argUrl"))
        assertTrue(notice.isFinishing)
    }
}
