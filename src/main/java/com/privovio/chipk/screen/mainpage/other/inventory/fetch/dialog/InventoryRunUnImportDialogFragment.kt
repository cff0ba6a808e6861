/*
 * Confirms removing a broker's import. The broker name travels in the arguments and appears in the
 * message, and the confirm button passes that name to the hosting activity when the activity
 * implements InventoryRunUnImportDialogListener.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.fetch.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Asks before removing an imported broker's holdings; a yes goes to the activity. */
class InventoryRunUnImportDialogFragment : DialogFragment() {

    interface InventoryRunUnImportDialogListener {
        fun runUnImport(brokerName: String)
    }

    companion object {
        private const val TAG = "InventoryRunUnImportDialogFragment"

        fun newInstance(brokerName: String) = InventoryRunUnImportDialogFragment().apply {
            arguments = bundleOf("brokerName" to brokerName)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing name becomes an empty string, so the message and the callback still get a
        // value.
        val brokerName = requireArguments().getString("brokerName") ?: ""
        return AlertDialog.Builder(requireContext())
            .setMessage("確定要取消匯入${brokerName}證券的持股嗎？")
            .setPositiveButton("確定") { _, _ -> (activity as? InventoryRunUnImportDialogListener)?.runUnImport(brokerName) }
            .setNegativeButton("取消", null)
            .create()
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }
}
