/*
 * Collects an ID number and password for the broker named in the launching intent, checks them
 * locally, and only then opens InventorySyncActivity for a result. The broker name, id and FROM
 * value are passed on to that activity. onActivityResult turns the sync screen's result codes into
 * this screen's own ResultCode values for its caller. It closes after success, other-broker and
 * check-inventory results, and stays open after cancel or fail.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.inventoryimport

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.privovio.chipk.R
import com.privovio.chipk.extension.showKeyboard
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.mainpage.other.inventory.sync.InventorySyncActivity

import kotlin.Pair

import module.chipk.FlurryModule

class InventoryImportActivity : BaseActivity(R.layout.activity_inventory_import) {


    /**
     * Extra keys written by createIntent and read back in accountPasswordPage and when building
     * the sync intent.
     */
    enum class IntentArg(val arg: String) {
        BROKER_NAME("BROKER_NAME"),
        BROKER_ID("BROKER_ID"),
        FROM("FROM")
    }

    /**
     * Request code passed to startActivityForResult; onActivityResult switches on resultCode only,
     * not on this value.
     */
    enum class RequestCode(val code: Int) {
       INVENTORY_SYNC_ACTIVITY(0)
    }

    /**
     * Codes this screen returns to its caller through setResult.
     */
    enum class ResultCode(val code: Int) {
        SYNC_OTHER_BROKER(30668),//同步其他券商
        SYNC_FAIL(30667),//同步失敗
        CHECK_INVENTORY_IMMEDIATELY(300666),//現在先查看
    }


    companion object {
        @JvmStatic
        fun createIntent(
            context: Context,
            brokerName: String,
            brokerId: String,
            from: String = ""
        ): Intent {
            // `from` defaults to "", so the FROM extra is always present in intents built here.
            return Intent(context, InventoryImportActivity::class.java).apply {
                putExtra(IntentArg.BROKER_NAME.arg, brokerName)
                putExtra(IntentArg.BROKER_ID.arg, brokerId)
                putExtra(IntentArg.FROM.arg, from)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        accountPasswordPage()
    }

    private fun accountPasswordPage() {
        showKeyboard(this, findViewById(R.id.account_editText))
        findViewById<ImageButton>(R.id.back_imageView).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.title_textView).text =
            "匯入券商庫存 - ${intent.getStringExtra(IntentArg.BROKER_NAME.arg)}"
        findViewById<TextView>(R.id.input_textView).text =
            "請輸入您於${intent.getStringExtra(IntentArg.BROKER_NAME.arg)}證券戶之身分證字號及密碼"
        findViewById<TextView>(R.id.password_textView).text =
            "${intent.getStringExtra(IntentArg.BROKER_NAME.arg)}證券戶密碼"

        // AllCaps is appended to the field's existing filters rather than replacing them, so
        // lower-case letters are stored upper-case and can match the [A-Z] in isAccountValid.
        findViewById<EditText>(R.id.account_editText).filters =
            findViewById<EditText>(R.id.account_editText).filters.toMutableList().apply {
                add(InputFilter.AllCaps())
            }.toTypedArray()

        findViewById<Button>(R.id.import_inventory_button).setOnClickListener {
            FlurryModule.goSyncInventory()
            // Trimmed values are validated here; the same trimmed text is read again from the
            // fields when building the sync intent.
            val username = findViewById<EditText>(R.id.account_editText).text.trim().toString()
            val password = findViewById<EditText>(R.id.password_editText).text.trim().toString()
            // `first` says whether the input is valid; `second` holds the toast message shown on
            // failure.
            val isAccountPasswordValidResult = isAccountPasswordValid(username, password)
            if(!isAccountPasswordValidResult.first){
                Toast.makeText(this, isAccountPasswordValidResult.second, Toast.LENGTH_SHORT).show()
            } else {
                startActivityForResult(
                    InventorySyncActivity.createIntent(
                        context = this,
                        brokerName = intent.getStringExtra(IntentArg.BROKER_NAME.arg) ?: "",
                        brokerId = intent.getStringExtra(IntentArg.BROKER_ID.arg) ?: "",
                        account = findViewById<EditText>(R.id.account_editText).text.trim()
                            .toString(),
                        password = findViewById<EditText>(R.id.password_editText).text.trim()
                            .toString(),
                        from = intent.getStringExtra(IntentArg.FROM.arg) ?: ""
                    ),
                    RequestCode.INVENTORY_SYNC_ACTIVITY.code
                )
            }
        }

        findViewById<ConstraintLayout>(R.id.security_constraintLayout).visibility = View.GONE

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result codes not listed here leave the screen open and its result unchanged.
        when (resultCode) {
            InventorySyncActivity.ResultCode.SYNC_SUCCESS.code -> {
                setResult(ResultCode.SYNC_OTHER_BROKER.code)
                finish()
            }
            InventorySyncActivity.ResultCode.SYNC_CANCEL.code -> {
                // 取消同步時停留在此頁
            }
            // The screen does not finish here, so the user can retry; the caller receives
            // SYNC_FAIL unless a later result overwrites it.
            InventorySyncActivity.ResultCode.SYNC_FAIL.code -> {
                setResult(ResultCode.SYNC_FAIL.code)
            }
            InventorySyncActivity.ResultCode.SYNC_OTHER_BROKER.code -> {
                setResult(ResultCode.SYNC_OTHER_BROKER.code)
                finish()
            }
            InventorySyncActivity.ResultCode.CHECK_INVENTORY.code -> {
                setResult(ResultCode.CHECK_INVENTORY_IMMEDIATELY.code)
                finish()
            }
        }
    }

    private fun isAccountValid(accountNo: String): Boolean {
        // The account must be exactly ten characters: one capital letter, then 1 or 2, then eight
        // digits. "A123456789" matches; "A323456789" fails on its second character.
        val pattern = Regex("^([A-Z][1-2]\\d{8}$)")
        return pattern.matches(accountNo)
    }

    /**
     * 檢查帳號格式，以及密碼不可為空
     */
    private fun isAccountPasswordValid(account: String, password: String): Pair<Boolean, String> {
        // The empty check runs first, so a blank field gets the empty message rather than the
        // format error.
        if (account == "" || password == "") {
            return Pair(false, "帳號或密碼不得為空")
        }
        if (account.length == 10) {
            if (isAccountValid(account)) {
                return Pair(true, "")
            }
        }

        // Any account that is not ten characters long, or that fails the pattern, ends up here.
        // For example, "A12345678" has only nine characters.
        return Pair(false, "帳號格式錯誤")
    }
}
