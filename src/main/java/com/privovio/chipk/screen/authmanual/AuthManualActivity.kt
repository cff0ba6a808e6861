/*
 * A static information page. It inflates its binding, fills its text from a string resource and
 * closes on back; createIntent is the way to open it.
 */
package com.privovio.chipk.screen.authmanual

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ActivityAuthManualBinding
import com.privovio.chipk.screen.BaseActivity

/** What the professional version's features are (the treasure reward opens it). */
class AuthManualActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAuthManualBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The shown text is set here from a string resource, so it replaces whatever text the
        // layout holds.
        binding.textView252.setText(R.string.auth_manual_content)
        binding.backImageView.setOnClickListener { finish() }
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, AuthManualActivity::class.java)
    }
}
