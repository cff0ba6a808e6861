/*
 * Renders SplitPriceVolumeViewModel.state into the candle, split price-volume and volume charts
 * and four legend texts. The radio group picks the period; each change, and each new splitDates
 * list, asks the view model for the split volumes of the checked period. A change to the
 * max-volume x is sent back as the highlight position. When the state says the feature is locked,
 * a mask replaces the split chart and the trial dialog is shown.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentSplitPriceVolumeBinding
import com.privovio.chipk.screen.trial.TrialType
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The K-chart tab's split price-volume page: the day candles beside the volume traded at each price
 * over the chosen last days, the heaviest price picked; locked when a free member's trials are used up.
 */
class SplitPriceVolumeFragment : Fragment(R.layout.fragment_split_price_volume) {
    private val viewModel: SplitPriceVolumeViewModel by viewModel()

    /**
     * period() needs one of these four buttons to be checked; getValue throws for any other id,
     * including -1 when none is checked.
     */
    private val periods = mapOf(
        R.id.split_period_0_RadioButton to SplitChartPeriodEnum.PERIOD_0,
        R.id.split_period_1_RadioButton to SplitChartPeriodEnum.PERIOD_1,
        R.id.split_period_2_RadioButton to SplitChartPeriodEnum.PERIOD_2,
        R.id.split_period_3_RadioButton to SplitChartPeriodEnum.PERIOD_3
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentSplitPriceVolumeBinding.bind(view)
        binding.mainChart.initChart()
        binding.splitPriceVolumeChart.initChart()
        binding.volumeChart.initChart()
        // Reads the checked button at call time, so each request uses the current selection.
        fun period() = periods.getValue(binding.splitPeriodRadioGroup.checkedRadioButtonId)
        binding.splitPeriodRadioGroup.setOnCheckedChangeListener { _, _ -> viewModel.getSplitPriceVolumesByDate(period()) }
        // distinctUntilChanged limits this request to real changes of the date list, instead of
        // every state emission.
        viewModel.state.map { it.splitDates }.distinctUntilChanged().observe(viewLifecycleOwner) {
            viewModel.getSplitPriceVolumesByDate(period())
        }
        // Only a changed x calls back into the view model, so an emission that leaves the x the
        // same causes no new call.
        viewModel.state.map { it.splitPriceMaxVolumeX }.distinctUntilChanged().observe(viewLifecycleOwner) {
            viewModel.setSplitPriceHighlightingX(it)
        }
        viewModel.state.map { it.showTrialTimesUsedOffIfLocked }.distinctUntilChanged().observe(viewLifecycleOwner) { isLocked ->
            binding.unEnableMaskConstraintLayout.isVisible = isLocked
            binding.splitPriceVolumeChart.isVisible = !isLocked
            // The dialog appears each time the flag turns true, not on every state emission.
            if (isLocked) TrialType.KChartSplitPrice.getTrialUnavailableDialog(requireContext()).show()
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding.mainChart.data = state.splitKChartData
            binding.mainChart.invalidate()
            binding.volumeChart.data = state.volumeChartData
            binding.volumeChart.invalidate()
            binding.splitPriceVolumeChart.data = state.splitPriceBarData
            // When a bound is null, the axis keeps whatever bound it had before.
            state.axisMinimum?.let { binding.splitPriceVolumeChart.xAxis.axisMinimum = it }
            state.axisMaximum?.let { binding.splitPriceVolumeChart.xAxis.axisMaximum = it }
            binding.splitPriceVolumeChart.invalidate()
            binding.timeTextView.text = state.splitDateLegend
            binding.kPriceTextView.text = state.splitKLegend
            binding.priceTextView.text = state.splitPriceLegend
            binding.volumeTextView.text = state.splitPriceVolumeLegend
        }
    }
}
