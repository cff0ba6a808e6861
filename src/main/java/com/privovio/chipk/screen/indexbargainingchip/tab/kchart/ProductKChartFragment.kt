/*
 * Shows the index K-line tab as a main candle chart over a sub bar chart, both driven by
 * ProductKChartViewModel. onProductChanged triggers a reload and onInstantDataChanged pushes live
 * quotes; the fragment then redraws from the state LiveData. Gestures on either chart write the
 * highlight position and the long-press flag into chartState, which highlights the same day on
 * both charts. The binding exists only between onViewCreated and onDestroyView.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab.kchart

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentProductKChartBinding
import com.privovio.chipk.screen.indexbargainingchip.ProductInstantData
import com.privovio.chipk.screen.indexbargainingchip.tab.ProductStateChangedListener
import module.WorkingState
import module.charts.getXByTouchPoint
import module.charts.getYByTouchPoint
import module.charts.listener.OnChartsGestureListener
import module.charts.structures.ChartViewState
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The index K-line tab: 120 daily candles with MA lines over volume (futures) or turnover
 * (indices), today's candle following the live quote; a long press moves the highlighted day.
 */
class ProductKChartFragment : Fragment(R.layout.fragment_product_k_chart), ProductStateChangedListener {

    companion object {
        fun newInstance() = ProductKChartFragment()
    }

    private var _binding: FragmentProductKChartBinding? = null
    /**
     * This throws if read outside the view's lifetime. The observers are bound to
     * viewLifecycleOwner, so they stop before _binding is cleared.
     */
    private val binding get() = _binding!!

    private val viewModel: ProductKChartViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = FragmentProductKChartBinding.bind(view)
        // Both charts get the same gesture handling, so a long press on either one moves the
        // shared highlight.
        listOf(binding.mainCombinedChart, binding.subCombinedChart).forEach { chart ->
            chart.initChart()
            chart.setOnChartGestureListener(object : OnChartsGestureListener() {
                override fun onGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {}
                override fun onGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
                    // Ending any gesture ends long-press mode, so later drags no longer move the
                    // highlight.
                    viewModel.setLongPressing(false)
                }
                override fun onLongPressed(me: MotionEvent) {
                    viewModel.setLongPressing(true)
                    // The touch point is converted to chart coordinates for the chart that was
                    // actually pressed.
                    viewModel.setHighlightingXY(getXByTouchPoint(chart, me), getYByTouchPoint(chart, me))
                }
                override fun onDoubleTapped(me: MotionEvent) {}
                override fun onSingleTapped(me: MotionEvent) {}
                override fun onFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {}
                override fun onScale(me: MotionEvent, scaleX: Float, scaleY: Float) {}
                override fun onTranslate(me: MotionEvent, dX: Float, dY: Float) {
                    // A drag moves the highlight only while the long press that started it is
                    // still in effect.
                    if (viewModel.chartState.value?.isLongPressing == true) {
                        viewModel.setHighlightingXY(getXByTouchPoint(chart, me), getYByTouchPoint(chart, me))
                    }
                }
            })
        }
        viewModel.state.observe(viewLifecycleOwner, ::onStateChanged)
        viewModel.chartState.observe(viewLifecycleOwner, ::onChartStateChanged)
    }

    private fun onStateChanged(state: ProductKChartViewState) {
        binding.loadingProgressBar.isVisible = state.workingState == WorkingState.Loading
        if (state.workingState is WorkingState.Error) {
            binding.legendContentTextView.text = getString(R.string.product_k_chart_error)
            return
        }
        if (state.workingState != WorkingState.Finished) return
        // The data objects are compared by identity. A different main data object replaces both
        // charts' data and redraws the date limit lines. The same object is left in place and only
        // the sub chart's data is set; both charts are notified either way.
        if (binding.mainCombinedChart.data !== state.mainChartData) {
            binding.mainCombinedChart.data = state.mainChartData
            binding.subCombinedChart.data = state.subChartData
            binding.mainCombinedChart.setXAxisLimitLines(state.dates, 1)
        } else {
            binding.subCombinedChart.data = state.subChartData
        }
        binding.mainCombinedChart.notifyDataSetChanged()
        binding.subCombinedChart.notifyDataSetChanged()
        // The legend is made by the first highlight, which starts on the last day.
        if (state.mainLegend.isEmpty() && state.dates.isNotEmpty()) {
            // Null coordinates hand the choice of day to the view model. Returning here leaves the
            // texts unchanged until a later state carries the legend.
            viewModel.setHighlightingXY(null, null)
            return
        }
        binding.legendContentTextView.text = state.mainLegend
        binding.priceTextView.text = state.volumeText
        binding.timeTextView.text = state.highlightedDate
    }

    private fun onChartStateChanged(chartState: ChartViewState) {
        // Nothing is highlighted until an x is set. A missing y becomes NaN, and the sub chart
        // always gets a NaN y, so only the day is matched there.
        val x = chartState.highlightingX ?: return
        binding.mainCombinedChart.highlightValue(Highlight(x, chartState.highlightingY ?: Float.NaN, 0), false)
        binding.subCombinedChart.highlightValue(Highlight(x, Float.NaN, 0), false)
        // Both charts follow the same long-press flag, so they lock or release their parent
        // together.
        binding.mainCombinedChart.setForceLockParent(chartState.isLongPressing)
        binding.subCombinedChart.setForceLockParent(chartState.isLongPressing)
    }

    override fun onInstantDataChanged(instantData: ProductInstantData) {
        viewModel.setInstantKData(instantData)
    }

    override fun onProductChanged(productId: String, productName: String) {
        // The data is reloaded only when the id really changes. LiveData delivers its value again
        // to a new observer after a view recreation, and that repeat does not refetch.
        if (viewModel.productInfo.productId != productId) {
            viewModel.setProductInfo(productId, productName)
            viewModel.getProductKData()
        }
    }

    override fun onDestroyView() {
        // The binding is cleared before super, so no binding outlives the view.
        _binding = null
        super.onDestroyView()
    }
}
