/*
 * Reports a finished import and offers two next steps; the broker name from the arguments fills
 * the message and is passed back to the activity with either choice.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.sync

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** The broker's holdings are imported: look at them now, or import another broker. */
class InventorySyncSuccessDialogFragment : DialogFragment() {

    interface InventorySyncSuccessDialogListener {
        fun keepSyncOtherBroker(brokerName: String)
        fun checkInventory(brokerName: String)
    }

    companion object {
        private const val TAG = "InventorySyncSuccessDialogFragment"

        fun newInstance(brokerName: String) = InventorySyncSuccessDialogFragment().apply {
            arguments = bundleOf("brokerName" to brokerName)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps cannot close it, so the member must pick one of the two
        // buttons.
        isCancelable = false
        // A missing name becomes an empty string, so the message and both callbacks still get a
        // value.
        val brokerName = requireArguments().getString("brokerName") ?: ""
        // Resolved once when the dialog is built; an activity without the interface receives
        // neither call, and a button only dismisses.
        val listener = activity as? InventorySyncSuccessDialogListener
        return AlertDialog.Builder(requireContext())
            .setTitle("匯入成功")
            .setMessage("${brokerName}證券的持股已匯入。")
            .setPositiveButton("查看庫存") { _, _ -> listener?.checkInventory(brokerName) }
            .setNegativeButton("匯入其他券商") { _, _ -> listener?.keepSyncOtherBroker(brokerName) }
            .create()
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }
}
