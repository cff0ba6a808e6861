/*
 * Finds every generated binding class in the folder where IncludeTitleBarBinding was compiled and
 * calls its static inflate with a themed inflater. Each failure is collected instead of stopping
 * at the first.
 */
package com.privovio.chipk.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.privovio.chipk.R
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        // Wrapped in AppTheme so that layouts referring to theme attributes can resolve them.
        val inflater = LayoutInflater.from(
            ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), R.style.AppTheme))
        // the compiled bindings sit beside this one (the test's own package is another folder)
        val dir = File(IncludeTitleBarBinding::class.java.getResource("IncludeTitleBarBinding.class")!!.toURI()).parentFile
        val names = dir.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        // A lower bound, so a wrong or empty folder fails here rather than passing with nothing
        // inflated.
        assertTrue("found ${names.size} bindings", names.size >= 69)
        val failures = names.mapNotNull { name ->
            val inflate = Class.forName("com.privovio.chipk.databinding.$name")
                .getMethod("inflate", LayoutInflater::class.java)
            try {
                // inflate is static, hence the null receiver. A failure inside it arrives wrapped
                // in InvocationTargetException, while a class without inflate(LayoutInflater)
                // throws from getMethod outside the try and stops the test.
                inflate.invoke(null, inflater)
                null
            } catch (e: InvocationTargetException) {
                "$name: ${e.targetException}"
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
