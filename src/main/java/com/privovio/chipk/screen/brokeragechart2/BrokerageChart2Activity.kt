/*
 * Shows the brokerage chart page. It reads the BrokerageChart2Data from its intent, hands it to
 * the Koin-provided BrokerageChart2ViewModel, and redraws from every BrokerageChart2ViewState the
 * model emits. All three charts send their tapped point back to the model, which works out the
 * highlight and the legends, so the activity only copies state into views.
 */
package com.privovio.chipk.screen.brokeragechart2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.privovio.chipk.databinding.ActivityBrokerageChart2Binding
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.brokeragechart2.data.BrokerageChart2Data
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One broker's trades of one stock: the stock's day candles and volume with the broker's daily net
 * lots under them; a tapped day shows its prices and lots in the legends.
 */
class BrokerageChart2Activity : BaseActivity() {

    companion object {
        /**
         * The extra key for the Serializable BrokerageChart2Data; createIntent and onCreate must
         * use this same key.
         */
        private const val ARG_DATA = "argBrokerageChart2Data"

        @JvmStatic
        fun createIntent(context: Context, data: BrokerageChart2Data): Intent =
            Intent(context, BrokerageChart2Activity::class.java).putExtra(ARG_DATA, data)
    }

    private val viewModel by viewModel<BrokerageChart2ViewModel>()
    private lateinit var binding: ActivityBrokerageChart2Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBrokerageChart2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backImageView.setOnClickListener { finish() }
        // The price, volume and net-lots charts get the same setup and the same tap handling, so a
        // tap on any one of them updates the shared highlight.
        listOf(binding.mainCombinedChart, binding.volumeCombinedChart, binding.brokerageCombinedChart).forEach { chart ->
            chart.initChart()
            chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
                    // Passes the tapped entry's x and y; a null entry passes nulls through.
                    viewModel.setHighlightingXY(entry?.x, entry?.y)
                }

                override fun onNothingSelected() {
                    // Do nothing.
                }
            })
        }
        // The observer is tied to this activity's lifecycle, so it gets no updates while the
        // activity is stopped.
        viewModel.state.observe(this, ::onStateChanged)
        // A missing or mistyped extra reaches the model as null through the safe cast, instead of
        // throwing a ClassCastException.
        viewModel.setBrokerageChart2Data(intent.getSerializableExtra(ARG_DATA) as? BrokerageChart2Data)
    }

    /**
     * Every field is copied each time, so each view shows exactly the latest state, and the two
     * framed texts switch to the drawables that the state names.
     */
    private fun onStateChanged(state: BrokerageChart2ViewState) = with(binding) {
        stockNameTextView.text = state.stockName
        stockIdTextView.text = state.stockId
        brokerNameTextView.text = state.brokerName
        targetPriceTextView.text = state.targetPrice
        targetPriceTextView.setBackgroundResource(state.targetPriceDrawable)
        latestDateTextView.text = state.latestDate
        stockPriceTextView.text = state.latestClosePrice
        stockChangeTextView.text = state.latestPriceChange
        stockChangeTextView.setBackgroundResource(state.latestPriceDrawable)
        // Data are set again only when they changed, which keeps the charts' zoom on a highlight.
        if (mainCombinedChart.data !== state.mainChartData) mainCombinedChart.data = state.mainChartData
        if (volumeCombinedChart.data !== state.volumeChartData) volumeCombinedChart.data = state.volumeChartData
        if (brokerageCombinedChart.data !== state.brokerageChartData) brokerageCombinedChart.data = state.brokerageChartData
        priceDataTextView.text = state.mainLegend
        volumeLegendTextView.text = state.volumeLegend
        brokerageLegendTextView.text = state.brokerageLegend
        timeTextView.text = state.dateText
        priceTextView.text = state.closePriceText
    }
}
