/*
 * Base for activities. On creation it applies the shared keep-screen-on setting, and on each
 * resume it registers itself with the injected screenshot observer, which ends up holding
 * whichever activity resumed most recently.
 */
package com.privovio.chipk.screen

import android.os.Bundle
import androidx.annotation.ContentView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import module.chipk.CommonMethod
import module.screenshot.ScreenshotContentObserver
import org.koin.android.ext.android.inject

abstract class BaseActivity : AppCompatActivity {
    /*** 截圖物件 */
    private val chipKScreenShot: ScreenshotContentObserver by inject()

    constructor() : super()

    @ContentView
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //是否要常亮
        CommonMethod.setupIsScreenAlwaysOn(this)
    }

    override fun onResume() {
        super.onResume()
        chipKScreenShot.setCurrentActivity(this)
    }
}
