/*
 * A form for one alert. The stock and starting price are whatever was put into the activity-scoped
 * PriceMonitorSettingViewModel through setPriceMonitorCondition. Saving hands the price and
 * direction to that view model. The results come back as events in its state: a save switches to
 * the list tab, a limit shows an upgrade dialog, and a failure shows a toast.
 */
package com.privovio.chipk.screen.stockbargainingchip.pricemonitor.pricemonitorsetting

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.privovio.chipk.R
import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.PriceMonitorLimitFreeDialogAction
import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.PriceMonitorSharedViewModel
import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.PriceMonitorTab
import module.usecase.stocknamemap.StockProperty
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** 設定監控: the stock, the price to watch and whether it should rise or fall to it. */
class PriceMonitorSettingFragment : Fragment(R.layout.fragment_price_monitor_setting) {
    /**
     * Scoped to the activity, so the chosen stock survives tab switches.
     */
    private val viewModel: PriceMonitorSettingViewModel by sharedViewModel()
    private val sharedViewModel: PriceMonitorSharedViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val stockTextView = view.findViewById<TextView>(R.id.price_monitor_stock_textView)
        val priceEditText = view.findViewById<EditText>(R.id.price_monitor_price_editText)
        val conditionRadioGroup = view.findViewById<RadioGroup>(R.id.price_monitor_condition_radioGroup)
        val saveButton = view.findViewById<Button>(R.id.price_monitor_save_button)

        saveButton.setOnClickListener {
            // Only an explicit "below" choice gives PriceBelow; anything else, including no choice
            // at all, gives PriceAbove.
            val condition = if (conditionRadioGroup.checkedRadioButtonId == R.id.price_monitor_below_radioButton) {
                PriceMonitorCondition.PriceBelow
            } else {
                PriceMonitorCondition.PriceAbove
            }
            // Text that is not a number, such as an empty field, is passed as NaN.
            viewModel.setPriceMonitor(priceEditText.text.toString().toDoubleOrNull() ?: Double.NaN, condition)
        }

        // Starts as null, which equals no stockId, so the first state always passes the check
        // below.
        var shownStock: String? = null
        viewModel.state.observe(viewLifecycleOwner) { state ->
            stockTextView.text = if (state.stockId.isEmpty()) getString(R.string.price_monitor_no_stock)
            else getString(R.string.stock_title, state.stockName, state.stockId)
            // Disabled when there is no stock or while a save is running, matching the view
            // model's guard.
            saveButton.isEnabled = state.stockId.isNotEmpty() && !state.isSaving
            // The price field is filled only when the stock changes, so later states such as
            // saving or events do not overwrite what the member typed; a NaN price leaves the
            // field alone.
            if (shownStock != state.stockId) {
                shownStock = state.stockId
                if (!state.monitorPrice.isNaN()) priceEditText.setText(StockProperty.STOCK.formatPrice(state.monitorPrice))
            }
            // null means there is no event, or it was already taken, so a state delivered again
            // does not repeat a dialog or toast.
            when (val event = state.event?.getContentIfNotHandled()) {
                // Moving to the list tab emits shared state, which also makes an observing list
                // reload and show the new alert.
                PriceMonitorSettingEvent.Saved ->
                    sharedViewModel.setSelectedTabPosition(PriceMonitorTab.PriceMonitors.selectedTabPosition)
                PriceMonitorSettingEvent.LimitReached -> AlertDialog.Builder(requireContext())
                    .setMessage(R.string.price_monitor_limit_reached)
                    .setNegativeButton(R.string.price_monitor_cancel, null)
                    .setPositiveButton(R.string.price_monitor_upgrade) { _, _ ->
                        PriceMonitorLimitFreeDialogAction(requireActivity(), requireContext()).invoke()
                    }
                    .show()
                is PriceMonitorSettingEvent.Failed -> Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
                null -> Unit
            }
        }
    }
}
