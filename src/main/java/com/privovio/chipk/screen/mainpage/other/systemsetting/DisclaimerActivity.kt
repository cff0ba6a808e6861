/*
 * Shows a static disclaimer screen, using the layout id passed to the base class; its only
 * behaviour is a back button that finishes the activity.
 */
package com.privovio.chipk.screen.mainpage.other.systemsetting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity

class DisclaimerActivity : BaseActivity(R.layout.activity_disclaimer) {
    companion object {
        /**
         * JvmStatic lets Java callers invoke createIntent directly on the class.
         */
        @JvmStatic
        fun createIntent(context: Context) =
            Intent(context, DisclaimerActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageButton>(R.id.imageButton_disclaimer_back).setOnClickListener { finish() }
    }
}
