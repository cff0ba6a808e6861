/*
 * Hosts one screen chosen by a DialogType passed as a serializable Intent extra. createIntent
 * packs the type into the extra. onCreate reads it back and asks the type to build the content
 * view. The activity closes itself when the extra is missing or is not a DialogType.
 */
package com.privovio.chipk.screen.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.privovio.chipk.screen.BaseActivity
import io.reactivex.disposables.CompositeDisposable

class DialogActivity : BaseActivity() {

    /**
     * Created on first access and disposed in onDestroy, so any subscription added here is cleared
     * when the activity is destroyed.
     */
    val disposables by lazy { CompositeDisposable() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dialogType = intent.getSerializableExtra(ARG_DIALOG_TYPE)
        if (dialogType is DialogType) {
            val view = dialogType.createView(this)
            setContentView(view)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        disposables.dispose()

        super.onDestroy()
    }

    companion object {

        private const val ARG_DIALOG_TYPE = "argDialogType"

        /**
         * 創建進入 Activity 的 Intent
         *
         * @param context Context 物件
         * @param dialogType DialogType 控制要顯示的畫面
         */
        @JvmStatic
        fun createIntent(context: Context, dialogType: DialogType): Intent {
            return Intent(context, DialogActivity::class.java).apply {
                putExtra(ARG_DIALOG_TYPE, dialogType)
                // Suppresses the transition animation when this activity starts.
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
        }
    }
}
