/*
 * Drives the pattern-lock screens end to end: the Hodor factory methods build intents, start()
 * launches the activity each intent names, and the tests draw on its PatternLockView and then read
 * the hint text, the result code and any toasts. Lock settings are kept per user in the app's
 * shared preferences, so tests that set a pattern first and then open an unlock or remove screen
 * depend on that saved state. Password hashing is checked directly through generateHashPassword
 * and isCorrectPassword. setUp swaps Rx's computation scheduler for a trampoline, and tearDown
 * restores it.
 */
package com.privovio.hodor

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.andrognito.patternlockview.PatternLockView
import com.privovio.hodor.internal.RealHodor
import com.privovio.hodor.internal.generateHashPassword
import com.privovio.hodor.internal.isCorrectPassword
import com.privovio.hodor.ui.HodorActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HodorTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val user = "member-guid-1"
    /**
     * The pattern has five dots, one more than the four-dot minimum that tooShortPatternIsRefused
     * checks, and the tests reuse it as the correct pattern.
     */
    private val pattern = intArrayOf(0, 1, 2, 5, 8)

    @Before
    fun setUp() {
        // the unlock screens check the pattern on Rx's computation thread: run it in line
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Loads the activity class from the class name in the intent's component and runs it through
     * setup(), so the intent must be explicit; a null component throws.
     */
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()

    /**
     * Hands the dot ids to the lock view as a finished drawing, then idles the main looper so the
     * hint and result updates that were posted land before the caller asserts.
     */
    private fun Activity.draw(vararg ids: Int) {
        findViewById<PatternLockView>(R.id.patternLockView)!!.drawPattern(ids.map { PatternLockView.Dot(it) })
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val Activity.hint get() = findViewById<TextView>(R.id.hint_textView)!!.text.toString()
    private val Activity.resultCode get() = shadowOf(this).resultCode
    private val Activity.confirm get() = findViewById<View>(R.id.confirm_textView)!!

    /**
     * Sets a pattern the way a user does: draw it, draw the same pattern again to confirm, then
     * tap confirm.
     */
    private fun setPattern(vararg ids: Int) = start(Hodor.setPatternLock(app, user)).apply {
        draw(*ids)
        draw(*ids)
        confirm.performClick()
    }

    @Test
    fun setPatternAfterAMatchingConfirmationOnly() {
        val screen = start(Hodor.setPatternLock(app, user))
        screen.draw(*pattern)
        assertEquals(app.getString(R.string.hodor_pattern_saved_please_draw_again), screen.hint)
        screen.draw(0, 1, 2, 5, 4)
        assertEquals(app.getString(R.string.hodor_wrong_pattern_please_set_again), screen.hint)
        assertFalse(screen.confirm.isShown)
        // After a second drawing that does not match, confirm stays hidden and nothing is saved,
        // so two fresh drawings follow.
        assertFalse(Hodor.isEnablePatternLock(app, user))

        screen.draw(*pattern)
        screen.draw(*pattern)
        screen.confirm.performClick()
        assertEquals(Activity.RESULT_OK, screen.resultCode)
        assertEquals(listOf(Lock.Pattern), Hodor.getEnableLocks(app, user))
    }

    @Test
    fun unlockAcceptsTheRightPatternOnly() {
        setPattern(*pattern)
        val door = start(Hodor.holdTheDoor(app, user))
        // Drawing only the first four dots of the saved pattern is rejected, and the screen stays
        // open for another try.
        door.draw(0, 1, 2, 5)
        assertEquals(app.getString(R.string.hodor_try_again), door.hint)
        assertFalse(door.isFinishing)

        door.draw(*pattern)
        assertTrue(door.isFinishing)
        assertEquals(Activity.RESULT_OK, door.resultCode)
    }

    @Test
    fun unlockWithBiometricsWhenEnabled() {
        // Makes the shadow biometric manager report that authentication is possible, which
        // isDeviceSupportBiometric then returns as true.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        setPattern(*pattern)
        Hodor.enableBiometric(app, user)
        assertTrue(Hodor.isDeviceSupportBiometric(app))
        val door = start(Hodor.holdTheDoor(app, user))

        // Completes the biometric prompt that is currently open; idling the looper delivers the
        // success that sets RESULT_OK.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, door.resultCode)
    }

    @Test
    fun removeNeedsTheCurrentPatternAndThenNoLockIsAsked() {
        setPattern(*pattern)
        Hodor.enableBiometric(app, user)
        val screen = start(Hodor.removePatternLock(app, user))
        // The saved dots drawn in reverse order count as wrong, so the order of the dots matters
        // and not only which dots are used.
        screen.draw(8, 5, 2, 1, 0)
        assertEquals(app.getString(R.string.hodor_try_again), screen.hint)
        assertTrue(Hodor.isEnablePatternLock(app, user))

        screen.draw(*pattern)
        assertEquals(Activity.RESULT_OK, screen.resultCode)
        assertEquals(emptyList<Lock>(), Hodor.getEnableLocks(app, user))
        // With no lock left, the unlock screen finishes at once and shows the no-available-lock
        // toast.
        assertTrue(start(Hodor.holdTheDoor(app, user)).isFinishing)
        assertEquals(app.getString(R.string.hodor_no_available_lock), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun lockSurvivesARestart() {
        setPattern(*pattern)
        // a new process reads the preferences back from their file
        val cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache").apply { isAccessible = true }
        (cache.get(null) as MutableMap<*, *>).clear()

        assertTrue(Hodor.isEnablePatternLock(app, user))
        val door = start(Hodor.holdTheDoor(app, user))
        door.draw(*pattern)
        assertEquals(Activity.RESULT_OK, door.resultCode)
    }

    @Test
    fun tooShortPatternIsRefused() {
        val screen = start(Hodor.setPatternLock(app, user))
        screen.draw(0, 1, 2)
        // Three dots is below the minimum of 4 that goes into the hint string; a four-dot pattern
        // is accepted as the first drawing.
        assertEquals(app.getString(R.string.hodor_you_need_at_least_placeholder_dot_please_try_again, 4), screen.hint)
        screen.draw(0, 1, 2, 5)
        assertEquals(app.getString(R.string.hodor_pattern_saved_please_draw_again), screen.hint)
    }

    @Test
    fun screensCloseWithAMessageWhenTheyCannotAct() {
        assertTrue(start(Hodor.removePatternLock(app, user)).isFinishing)
        assertEquals(app.getString(R.string.hodor_pattern_not_set), ShadowToast.getTextOfLatestToast())
        setPattern(*pattern)
        assertTrue(start(Hodor.setPatternLock(app, user)).isFinishing)
        assertEquals(app.getString(R.string.hodor_already_set_pattern), ShadowToast.getTextOfLatestToast())
        // An intent that names only the activity carries no user, so the screen closes with the
        // user-not-defined toast.
        assertTrue(start(Intent(app, HodorActivity::class.java)).isFinishing)
        assertEquals(app.getString(R.string.hodor_user_not_define), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsArePerUserAndBiometricNeedsAPattern() {
        val other = "member-guid-2"
        // Sets the pattern directly through RealHodor, without going through the screens.
        RealHodor(app).setPattern(user, pattern.toList())
        Hodor.enableBiometric(app, user)
        // Biometrics is enabled for a user who has no pattern; the assertions below show that this
        // user's list of locks stays empty.
        Hodor.enableBiometric(app, other)
        assertEquals(listOf(Lock.Pattern, Lock.Biometric), Hodor.getEnableLocks(app, user))
        assertEquals(emptyList<Lock>(), Hodor.getEnableLocks(app, other))
        RealHodor(app).setPattern(other, listOf(3, 4, 5, 6))
        // Patterns are kept per user, so one user's pattern does not match another user's.
        assertFalse(RealHodor(app).isCorrectPattern(other, pattern.toList()))
        assertTrue(RealHodor(app).isCorrectPattern(user, pattern.toList()))

        Hodor.disableBiometric(app, user)
        assertEquals(listOf(Lock.Pattern), Hodor.getEnableLocks(app, user))
    }

    @Test
    fun patternHashIsSaltedAndVerifiable() {
        val first = generateHashPassword("0,1,2,5,8")
        val second = generateHashPassword("0,1,2,5,8")
        assertNotEquals(first, second)
        // The hash is 40 hex characters, a colon and 40 more; two hashes of the same input differ,
        // yet isCorrectPassword accepts both.
        assertTrue(Regex("[0-9a-f]{40}:[0-9a-f]{40}").matches(first))
        assertTrue(isCorrectPassword("0,1,2,5,8", first) && isCorrectPassword("0,1,2,5,8", second))
        // Removing the comma between 5 and 8 changes the string, so the check must fail; an empty
        // pattern is refused too.
        assertFalse(isCorrectPassword("0,1,2,58", first))
        assertFalse(RealHodor(app).isCorrectPattern(user, emptyList()))
    }
}
