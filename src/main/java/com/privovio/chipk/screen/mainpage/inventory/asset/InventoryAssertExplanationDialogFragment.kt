/*
 * Shows a one-button alert that explains the profit formulas. Build it with newInstance and show
 * it with showDialog under a fixed tag.
 */
package com.privovio.chipk.screen.mainpage.inventory.asset

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Explains how the assets page counts profit and its rate. */
class InventoryAssertExplanationDialogFragment : DialogFragment() {

    companion object {
        private const val TAG = "InventoryAssertExplanationDialogFragment"

        fun newInstance() = InventoryAssertExplanationDialogFragment()
    }

    /**
     * The dialog is built again on every creation, including after recreation, because the
     * fragment keeps no arguments or state.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("損益說明")
            .setMessage("損益 = 現價市值 - 持有成本（融券為持有成本 - 現價市值）。\n報酬率 = 損益 / 持有成本。")
            .setPositiveButton("我知道了", null)
            .create()

    /**
     * Uses the fixed TAG for the transaction, so the fragment manager can find the dialog again by
     * that tag.
     */
    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }
}
