/*
 * Builds a list dialog from the brokers whose import succeeded, with an all-brokers row first. A
 * pick saves that broker as the last seen one, or clears it for the first row, and passes the
 * shown label to the target fragment. The positive button asks that fragment to import another
 * broker. If the target fragment does not implement the listener, a pick still saves the choice
 * but tells no one.
 */
package com.privovio.chipk.screen.mainpage.inventory.stocks.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import module.SharedPreferencesManager
import module.usecase.inventory.InventoryEncryption
import org.koin.android.ext.android.inject

/**
 * Lists all brokers and each imported one; the choice becomes the last seen broker and is told to the
 * target fragment, as is a wish to import another broker.
 */
class InventoryChangeBrokerDialogFragment : DialogFragment() {

    interface InventoryChangeBrokerDialogListener {
        fun onBrokerChanged(selectedName: String)
        fun onImportOtherBroker()
    }

    companion object {
        /**
         * Also the label of row 0, which the listener receives when all brokers are chosen.
         */
        const val ALL_BROKER = "全部券商"
        const val BROKER_NAME_SUFFIX = "證券"
        private const val TAG = "InventoryChangeBrokerDialogFragment"

        fun newInstance() = InventoryChangeBrokerDialogFragment()
    }

    private val inventoryEncryption: InventoryEncryption by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Read synchronously when the dialog is built, and only brokers with importStatus set
        // appear.
        val brokers = inventoryEncryption.getCurrentInventory().filter { it.importStatus }.map { it.brokerName }
        val names = listOf(ALL_BROKER) + brokers.map { it + BROKER_NAME_SUFFIX }
        val listener = targetFragment as? InventoryChangeBrokerDialogListener
        return AlertDialog.Builder(requireContext())
            .setItems(names.toTypedArray()) { _, which ->
                SharedPreferencesManager.getInstance().lastSeenBrokerName = if (which == 0) null else brokers[which - 1]
                // Row 0 is the all-brokers entry, so row n maps to brokers[n - 1]. The bare name
                // is stored, but the listener gets the suffixed label: with brokers A and B,
                // tapping row 2 stores B and reports B with the suffix.
                listener?.onBrokerChanged(names[which])
            }
            .setPositiveButton("匯入其他券商") { _, _ -> listener?.onImportOtherBroker() }
            .create()
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }
}
