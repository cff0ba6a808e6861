/*
 * Shows a broker notice as a one-button alert: newInstance stores the text in the arguments,
 * onCreateDialog builds the dialog from them, and showDialog adds it under a fixed tag.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.brokeralertmessages

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** The system notice about a broker (from [BrokerAlertMessageSource]), shown instead of syncing or importing it. */
class BrokerAlertDialogFragment : DialogFragment() {

    companion object {
        private const val TAG = "BrokerAlertDialogFragment"

        fun newInstance(message: String) = BrokerAlertDialogFragment().apply {
            arguments = bundleOf("message" to message)
        }
    }

    /**
     * Reads the text from the arguments, so it survives recreation; a missing key gives null and
     * shows no message.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("系統提醒")
            .setMessage(requireArguments().getString("message"))
            .setPositiveButton("我知道了", null)
            .create()

    /**
     * Uses the fixed tag, so the fragment can later be found in the manager under that name.
     */
    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }
}
