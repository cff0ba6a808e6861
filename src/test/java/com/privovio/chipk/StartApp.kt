/*
 * Both tests load the seed and walk a chain of activities with follow, which builds each activity
 * the previous one started. They end with screenshot, which prints the visible texts and draws the
 * window into a PNG. AppRun.reset runs after each test.
 */
package com.privovio.chipk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.privovio.chipk.screen.stockbargainingchip.StockBargainingChipActivity
import com.privovio.chipk.screen.stockbargainingchip.SubPageTab
import java.io.File
import module.SharedPreferencesManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.Seed

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`, not part of `mvn verify`): starts the
 * app as Android would (the application the manifest names, given here too since robolectric.properties
 * gives the tests of parts a plain one; then its launcher activity and the pages it opens), prints the
 * texts on screen and writes target/start-screen.png. [stockPage] (`-Dtest=StartApp#stockPage`) then
 * opens the stock page at 2330 for the seed's member, as the app's "open a stock" does, and writes
 * target/stock-page.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ChipKApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @org.junit.After
    fun tearDown() = AppRun.reset()

    @Test
    fun start() {
        Seed.load(File("stubs/seed.json"))
        val app = ApplicationProvider.getApplicationContext<Application>()
        println("Application: ${app.javaClass.name}")
        // The launch intent comes from the manifest's launcher entry, so the walk starts on the
        // screen Android would open first; checkNotNull fails with a message if there is none.
        val activity = follow(checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) { "no launcher activity in the manifest" })
        screenshot(activity, "target/start-screen.png")
    }

    @Test
    fun stockPage() {
        Seed.load(File("stubs/seed.json"))
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The intro flag and the member login are stored before the launcher runs, so it starts
        // with them already in place.
        SharedPreferencesManager.getInstance().setIntroShown(true)
        SharedPreferencesManager.getInstance().setMemberLogin("guid-demo", "token-demo")
        follow(checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)))
        val page = follow(StockBargainingChipActivity.createCheckTrialLimitIntent(app, "2330", "台積電", SubPageTab.Realtime))
        // 80 rounds of draining the looper plus a 50 ms sleep give the stock page about 4 s of
        // real time to load before it is drawn.
        repeat(80) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        screenshot(page, "target/stock-page.png")
    }

    /** Opens [first] and each page it goes on to; gives the last one that stays open. */
    private fun follow(first: Intent): Activity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        var intent = first
        var activity: Activity? = null
        do {
            println("Opens ${intent.component!!.className}")
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val opened = Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // An activity that finishes during setup is kept only if nothing has been kept yet. A
            // launcher that forwards and finishes therefore gives way to the page it opened.
            if (!opened.isFinishing || activity == null) activity = opened
            // The loop ends once the last activity started nothing more; nextStartedActivity also
            // removes the intent it returns from the queue.
            intent = shadowOf(app).nextStartedActivity ?: break
        } while (true)
        // Cannot be null, because the first pass always stores its activity.
        return activity!!
    }

    private fun screenshot(activity: Activity, path: String) {
        val root = activity.window.decorView
        println("Texts on screen (${activity.javaClass.simpleName}):")
        AppRun.texts(root).filter { it.isNotBlank() }.forEach { println("  $it") }
        // The qualifiers give a 360×640 dp screen at xhdpi (2×), so the laid-out decor view, and
        // this bitmap, are 720×1280 px.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // GraphicsMode NATIVE on the class is what makes this draw real pixels into the bitmap.
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 is ignored; the path is resolved against the
        // working directory.
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $path")
    }
}
