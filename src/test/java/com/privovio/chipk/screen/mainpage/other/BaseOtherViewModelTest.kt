/*
 * Opens the main page on its more tab for a signed-in member and checks the bonus total and the
 * number of recommended tools. It then checks that a suggestion sent through the fragment's view
 * model lands in the suggestions table tagged with that member's guid.
 */
package com.privovio.chipk.screen.mainpage.other

import android.widget.TextView
import com.privovio.backend2.common.service.CommonWeb
import com.privovio.backend2.common.service.Suggestion
import com.privovio.backend2.profile.service.BonusChange
import com.privovio.backend2.profile.service.ProfileWeb
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.MainPageType
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** The more tab as a member opens it from the main page, under the app's own Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class BaseOtherViewModelTest {
    @Before
    fun setUp() = StandInServer.clear()

    @After
    fun tearDown() = AppRun.reset()

    @Test
    fun morePageShowsTheMembersBonusAndSendsTheirSuggestion() {
        StandInServer.table<Member>(LoginHelper.MEMBERS).add(Member("amy", "pw", "guid-1", "token-1"))
        // Bonus changes are summed per member: 30 + (-10) = 20 for guid-1. guid-2's 99 must not
        // leak into the total.
        StandInServer.table<BonusChange>(ProfileWeb.BONUS).addAll(listOf(BonusChange("guid-1", 30), BonusChange("guid-1", -10), BonusChange("guid-2", 99)))
        val activity = AppRun.openTab(MainPageType.OTHER, "guid-1", "token-1")
        // Exactly one fragment is expected to be visible. single throws if the tab shows none or
        // several.
        val more = activity.supportFragmentManager.fragments.single { it.isVisible } as OtherFragment
        val bonus = { activity.findViewById<TextView>(R.id.otherFragment_textView_shopping_coin).text.toString() }
        // The bonus text arrives after the tab is shown, so the test polls until it reads "20"
        // before asserting.
        AppRun.runUntil { bonus() == "20" }
        assertEquals("20", bonus())
        assertEquals(3, more.viewModel.recommendTools.value?.size)

        // The stored suggestion is compared together with its guid, so the view model must attach
        // the signed-in member's id to the text it sends.
        more.viewModel.sendSuggestion("自選股可以排序")
        AppRun.runUntil { StandInServer.table<Suggestion>(CommonWeb.SUGGESTIONS).isNotEmpty() }
        assertEquals(listOf(Suggestion("guid-1", "自選股可以排序")), StandInServer.table<Suggestion>(CommonWeb.SUGGESTIONS))
    }
}
