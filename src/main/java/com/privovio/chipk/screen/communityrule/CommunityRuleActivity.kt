/*
 * Shows the community rules screen from a fixed layout; its only behaviour is a back button that
 * closes it, and callers launch it through createIntent.
 */
package com.privovio.chipk.screen.communityrule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity
import kotlin.jvm.JvmStatic

class CommunityRuleActivity :
    BaseActivity(R.layout.activity_community_rule) {

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, CommunityRuleActivity::class.java)
        }
    }

    //region Override

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling finish() returns the user to whichever activity launched this screen.
        findViewById<ImageView>(R.id.back_imageView).setOnClickListener {
            finish()
        }
    }

    //endregion

}
