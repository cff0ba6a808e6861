/*
 * Checks that AuthStatusCache reports a member as free unless the server's member-auth table holds
 * a record for the guid saved at login, and that the fetched status can also be read through its
 * instance. setUp clears the server tables, starts Koin and writes the guid and token into
 * chipk_preferences. tearDown sets the static instance of SharedPreferencesManager to null, so the
 * next test reads the preferences again.
 */
package module.chipk.memorycache

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.MemberAuthRecord
import module.SharedPreferencesManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class AuthStatusCacheTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandInServer.clear()
        startKoin { androidContext(app) }
        // the login leaves the member's guid and token in the app's preferences
        app.getSharedPreferences("chipk_preferences", Context.MODE_PRIVATE).edit()
            .putString("member_guid", "member-1").putString("auth_token", "token-1").commit()
    }

    @After
    fun tearDown() {
        stopKoin()
        SharedPreferencesManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Adds a member-auth record with the given guid and auth type and a fixed expiry string.
     */
    private fun subscription(guid: String, authType: Int) =
        StandInServer.table<MemberAuthRecord>(ChipKService.MEMBER_AUTH_TABLE).add(MemberAuthRecord(guid, authType, "2030/12/31"))

    @Test
    fun memberIsFreeUnlessTheServerHoldsTheirSubscription() {
        // A record that belongs to another guid is ignored.
        subscription("someone-else", 2)
        assertTrue(AuthStatusCache.getMemberAuthStatus().blockingGet().isFree)

        subscription("member-1", 1)
        val status = AuthStatusCache.getMemberAuthStatus().blockingGet()
        assertFalse(status.isFree)
        assertEquals(1 to "2030/12/31", status.authType to status.authExpTime)
        // After the fetch, getInstance().GetData() returns the auth type that was just read.
        assertEquals(1, AuthStatusCache.getInstance().GetData().authType)
    }
}
