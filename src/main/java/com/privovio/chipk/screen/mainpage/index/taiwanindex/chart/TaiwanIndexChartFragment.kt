/*
 * Draws one index's line for the day. The view model streams a list of quotes that grows with each
 * new quote, and each list replaces the chart's data whole. The product id and name come from the
 * fragment arguments, which are set only through newInstance. The name labels the data set and the
 * id starts the stream.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.chart

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.privovio.chipk.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** One pinned index's line of the day (close price by tick time). */
class TaiwanIndexChartFragment : Fragment(R.layout.fragment_taiwan_index_chart) {

    companion object {
        private const val ARG_PRODUCT_ID = "argProductId"
        private const val ARG_PRODUCT_NAME = "argProductName"

        /**
         * Use this rather than the constructor so the id and name are kept in the arguments
         * bundle; a missing value later reads as an empty string.
         */
        fun newInstance(productId: String, productName: String) = TaiwanIndexChartFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PRODUCT_ID, productId)
                putString(ARG_PRODUCT_NAME, productName)
            }
        }
    }

    private val viewModel: TaiwanIndexChartViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val chart = view.findViewById<LineChart>(R.id.taiwan_index_lineChart)
        val name = requireArguments().getString(ARG_PRODUCT_NAME).orEmpty()
        // Quotes with a NaN close are dropped. The x value is the tick time in seconds and the y
        // value is the close, so a quote at 100 s closing 17000.5 becomes Entry(100f, 17000.5f).
        viewModel.instants.observe(viewLifecycleOwner) { instants ->
            val entries = instants.filter { !it.closePrice.isNaN() }
                .map { Entry(it.tickTimeInSeconds.toFloat(), it.closePrice.toFloat()) }
            // A new LineData is built on every emission, so the chart always shows the whole list
            // the view model holds.
            chart.data = LineData(LineDataSet(entries, name))
            chart.invalidate()
        }
        // This is called after the observer is attached. The view model ignores repeat calls, so a
        // re-created view attaches to the stream already running.
        viewModel.start(requireArguments().getString(ARG_PRODUCT_ID).orEmpty())
    }
}
