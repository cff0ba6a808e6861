/*
 * Shows a message-only progress dialog. Because it sets isCancelable to false, back presses and
 * outside taps cannot dismiss it, so whoever shows it must also dismiss it.
 */
package com.privovio.chipk.screen.mainpage.inventory.stocks.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shown while the imported brokers are synced again; the page dismisses it when the sync ends. */
class InventorySyncingDialogFragment : DialogFragment() {

    companion object {
        private const val TAG = "InventorySyncingDialogFragment"

        fun newInstance() = InventorySyncingDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext()).setMessage("庫存同步中，請稍候...").create()
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }
}
