/*
 * Reports a failed sync with the title and message from the arguments; each button calls the
 * matching method of a listener chosen once, when the dialog is built.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.sync

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A failed sync: the title (the broker, or blank) and why; the answer goes to the target fragment or the activity. */
class InventorySyncFailDialogFragment : DialogFragment() {

    interface InventorySyncFailDialogListener {
        fun positiveChoice()
        fun negativeChoice()
    }

    companion object {
        private const val TAG = "InventorySyncFailDialogFragment"

        fun newInstance(title: String, message: String) = InventorySyncFailDialogFragment().apply {
            arguments = bundleOf("title" to title, "message" to message)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The target fragment takes precedence over the activity. If neither implements the
        // interface, both buttons only dismiss the dialog.
        val listener = (targetFragment ?: activity) as? InventorySyncFailDialogListener
        return AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getString("title"))
            .setMessage(requireArguments().getString("message"))
            .setPositiveButton("確認") { _, _ -> listener?.positiveChoice() }
            .setNegativeButton("取消") { _, _ -> listener?.negativeChoice() }
            .create()
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }
}
