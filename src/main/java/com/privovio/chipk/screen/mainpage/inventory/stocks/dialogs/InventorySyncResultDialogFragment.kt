/*
 * Shows one line per broker from a sync result map. The text is built into a single string when
 * the dialog is made, so it survives recreation inside the fragment arguments. A broker's line
 * reads success when its diff carries no exception and failure otherwise. An empty map gives an
 * empty string, which onCreateDialog replaces with a message that no broker is imported.
 */
package com.privovio.chipk.screen.mainpage.inventory.stocks.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.privovio.mobilebackend.chipk.variable.inventory.InventoryDiff

/** Tells, broker by broker, whether syncing its holdings again succeeded. */
class InventorySyncResultDialogFragment : DialogFragment() {

    companion object {
        private const val TAG = "InventorySyncResultDialogFragment"
        private const val ARG_RESULT = "ARG_RESULT"

        /**
         * Lines follow the HashMap's iteration order, so the order of brokers is not fixed.
         */
        fun newInstance(inventoryDiff: HashMap<String, InventoryDiff>) = InventorySyncResultDialogFragment().apply {
            arguments = bundleOf(ARG_RESULT to inventoryDiff.values.joinToString("\n") {
                "${it.brokerName}證券：" + if (it.exception == null) "同步成功" else "同步失敗"
            })
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("同步結果")
            .setMessage(requireArguments().getString(ARG_RESULT).takeUnless { it.isNullOrEmpty() } ?: "沒有已匯入的券商")
            .setPositiveButton("確認", null)
            .create()

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }
}
