// Stand-in for the maker's login library: its sign-in page, an account and password form checked against the stand-in server's members.
package com.privovio.loginlibrary.view.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.privovio.loginlibrary.module.log.LoginEvent
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member

/** Finishes with RESULT_OK and the member's [EXTRA_GUID] and [EXTRA_AUTH_TOKEN] once a member signs in. */
open class LoginLibraryMainActivity : Activity() {

    companion object {
        const val EXTRA_GUID = "guid"
        const val EXTRA_AUTH_TOKEN = "authToken"
    }

    class IntentBuilder(private val context: Context) {
        fun build() = Intent(context, LoginLibraryMainActivity::class.java)
    }

    private lateinit var accountEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var messageTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountEditText = EditText(this).apply { hint = "帳號" }
        passwordEditText = EditText(this).apply {
            hint = "密碼"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        messageTextView = TextView(this)
        val signInButton = Button(this).apply {
            text = "登入"
            setOnClickListener { signIn() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(accountEditText, passwordEditText, signInButton, messageTextView).forEach(::addView)
        })
    }

    private fun signIn() {
        val member = LoginHelper.signIn(accountEditText.text.toString(), passwordEditText.text.toString())
        logSignIn(member != null)
        if (member == null) {
            messageTextView.text = "帳號或密碼錯誤"
            return
        }
        setResult(RESULT_OK, Intent().putExtra(EXTRA_GUID, member.guid).putExtra(EXTRA_AUTH_TOKEN, member.authToken))
        finish()
    }

    protected open fun logSignIn(succeeded: Boolean) {
        LoginHelper.eventListener?.onLogEvent(LoginEvent("Login", mapOf("result" to if (succeeded) "success" else "failure")))
    }
}
