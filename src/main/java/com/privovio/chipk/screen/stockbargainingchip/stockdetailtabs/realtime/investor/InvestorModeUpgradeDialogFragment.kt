/*
 * Shows a dialog saying the feature is VIP-only and offers a button that opens the purchase
 * screen. newInstance puts the caller's `from` string into the fragment arguments, and
 * onCreateDialog reads it back. When the positive button is pressed, that value is logged through
 * FlurryModule, and then BaseInAppBillingActivity is started with the INVESTOR_MODE billing event.
 * show adds the dialog under the class's simple name as its tag.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.investor

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.privovio.chipk.R
import com.privovio.chipk.screen.purchase.BaseInAppBillingActivity
import module.chipk.FlurryModule
import variable.BillingEvent

class InvestorModeUpgradeDialogFragment: DialogFragment() {

    companion object {

        private val TAG by lazy { InvestorModeUpgradeDialogFragment::class.java.simpleName }

        @JvmStatic
        fun newInstance(from: String) = InvestorModeUpgradeDialogFragment().apply {
            arguments = Bundle().apply {
                putString("argFrom", from)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the fragment was made without newInstance, orEmpty turns the missing argument into a
        // non-null value, so the logging call always gets a string.
        val from = arguments?.getString("argFrom").orEmpty()

        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.vip_exclusive)
            .setMessage(R.string.investor_mode_upgrade_message)
            .setPositiveButton(R.string.goto_vip_page) { _, _ ->
                val context = activity
                // activity is null if the fragment has already been detached by the time the
                // button is clicked; in that case nothing is logged and no activity is started.
                if (context != null) {
                    FlurryModule.logGoToBuyFromSwitchInvestorMode(from)
                    val intent = BaseInAppBillingActivity.createIntent(context, false, BillingEvent.INVESTOR_MODE)
                    context.startActivity(intent)
                }
            }
            .setNegativeButton(
                R.string.alert_dialog_cancel
            ) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .create()

    }

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

}
