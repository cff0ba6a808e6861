/*
 * Builds the holdings statistics dialog as one MainActivityDialogManager item. The item fetches
 * the holdings only when its turn comes and always hands the queue on: when the dialog is
 * dismissed, or at once if the fetch fails.
 */
package com.privovio.chipk.screen.mainpage

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import module.usecase.inventory.InventoryListUseCase
import org.koin.core.context.KoinContextHandler

/**
 * Queues, on the main page's dialog queue, the statistics of the member's holdings: how many rose
 * and fell today (realtime), and how many the main force bought or sold (after hours).
 */
fun addStartDialog(
    activity: Activity,
    isShowRealTimeInventoryStatisticsDialog: Boolean,
    isShowInventoryStatisticsDialog: Boolean
) {
    // With both flags off, nothing is queued.
    if (!isShowRealTimeInventoryStatisticsDialog && !isShowInventoryStatisticsDialog) return
    MainActivityDialogManager.addDialogItem(object : MainActivityDialogManager.DialogItem() {
        override fun show(context: Context) {
            // The use case is taken from Koin at show time, so the holdings are read then rather
            // than when the item is queued.
            KoinContextHandler.get().get<InventoryListUseCase>().getInventoryStocks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ stocks ->
                    val lines = mutableListOf<String>()
                    if (isShowRealTimeInventoryStatisticsDialog) {
                        // A flat stock, with a change of exactly 0, counts as neither. For
                        // example, changes of 1.2, -0.5 and 0 give one rise and one fall, while
                        // the title counts all three.
                        lines += "今日上漲 ${stocks.count { it.priceChangedPercentage > 0 }} 檔、下跌 ${stocks.count { it.priceChangedPercentage < 0 }} 檔"
                    }
                    if (isShowInventoryStatisticsDialog) {
                        lines += "主力買超 ${stocks.count { it.oneDayMainForce > 0 }} 檔、賣超 ${stocks.count { it.oneDayMainForce < 0 }} 檔"
                    }
                    AlertDialog.Builder(context)
                        .setTitle("庫存統計（共 ${stocks.size} 檔）")
                        .setMessage(lines.joinToString("\n"))
                        .setPositiveButton("我知道了", null)
                        .setOnDismissListener { MainActivityDialogManager.popNextDialog() }
                        .show()
                }, { MainActivityDialogManager.popNextDialog() })
        }
    })
}
