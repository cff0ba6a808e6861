package com.privovio.chipk

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.io.File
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
 * texts on screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ChipKApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        Seed.load(File("stubs/seed.json"))
        val app = ApplicationProvider.getApplicationContext<Application>()
        println("Application: ${app.javaClass.name}")
        var intent = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) { "no launcher activity in the manifest" }
        var activity: Activity
        do {
            println("Opens ${intent.component!!.className}")
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(app).nextStartedActivity ?: break
        } while (true)
        val root = activity.window.decorView
        println("Texts on screen (${activity.javaClass.simpleName}):")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start-screen.png")
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
