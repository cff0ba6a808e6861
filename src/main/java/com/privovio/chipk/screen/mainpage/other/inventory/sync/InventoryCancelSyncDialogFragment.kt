/*
 * Confirms leaving an unfinished import: the confirm button calls cancelSync on the hosting
 * activity when the activity implements the listener, and the other button only closes the dialog.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.sync

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Asks before leaving a sync that has not finished. */
class InventoryCancelSyncDialogFragment : DialogFragment() {

    interface InventoryCancelSyncDialogListener {
        fun cancelSync()
    }

    companion object {
        private const val TAG = "InventoryCancelSyncDialogFragment"

        fun newInstance() = InventoryCancelSyncDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage("庫存尚未匯入完成，確定要取消匯入嗎？")
            .setPositiveButton("確定") { _, _ -> (activity as? InventoryCancelSyncDialogListener)?.cancelSync() }
            .setNegativeButton("繼續匯入", null)
            .create()

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }
}
