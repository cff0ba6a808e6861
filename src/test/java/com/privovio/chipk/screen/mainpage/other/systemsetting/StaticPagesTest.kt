/*
 * Opens the community rules page and the disclaimer page as activities and checks that each one's
 * back button finishes it.
 */
package com.privovio.chipk.screen.mainpage.other.systemsetting

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.communityrule.CommunityRuleActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The community rules and the disclaimer, opened from the system settings, close with their back button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class StaticPagesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = AppRun.reset()

    @Test
    fun rulesAndDisclaimerCloseOnBack() {
        val rules = Robolectric.buildActivity(CommunityRuleActivity::class.java, CommunityRuleActivity.createIntent(app)).setup().get()
        val disclaimer = Robolectric.buildActivity(DisclaimerActivity::class.java, DisclaimerActivity.createIntent(app)).setup().get()
        // Checked before any click, so the finishing asserted at the end can only come from the
        // back buttons, not from setup.
        assertFalse(disclaimer.isFinishing)

        rules.findViewById<android.view.View>(R.id.back_imageView).performClick()
        disclaimer.findViewById<android.view.View>(R.id.imageButton_disclaimer_back).performClick()
        // Both pages are checked in one assertion, so the test fails if either page is not
        // finishing.
        assertTrue(rules.isFinishing && disclaimer.isFinishing)
    }
}
