/*
 * A dialog-queue item that shows no dialog of its own. It opens the main page redirected to the
 * Taiwan index subpage with no mask, then asks MainActivityDialogManager to pop the next queued
 * item so the queue keeps advancing.
 */
package com.privovio.chipk.screen.dialog

import android.content.Context
import com.privovio.chipk.screen.mainpage.BaseMainPageActivity
import com.privovio.chipk.screen.mainpage.MainActivityDialogManager
import com.privovio.chipk.screen.mainpage.index.IndexPage
import com.privovio.chipk.screen.mainpage.index.IndexSubpage

class NewFeaturePreviewDialogItem : MainActivityDialogManager.DialogItem() {

    override fun show(context: Context) {
        val intent = BaseMainPageActivity.createIndexRedirectIntent(
            context,
            hasMask = false,
            indexPage = IndexPage.Index(
                IndexSubpage.TaiwanIndex
            )
        )

        context.startActivity(intent)

        // 接著跑下一個dialog
        MainActivityDialogManager.popNextDialog()
    }
}
