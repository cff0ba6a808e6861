/*
 * Binds one trader row. The date is shortened to month/day, and each rate is written through one
 * of three private helpers that choose its text and colour. Holding rates are coloured by
 * comparing them with nextItem, which supplies the previous value. The change rate is coloured by
 * its own sign.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.databinding.ItemLargeTraderBinding
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.data.TraderData
import module.StockUtils
import module.chipk.ColorCollection

class TraderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Bound once per holder and reused each time RecyclerView rebinds this view to another item.
     */
    private val binding: ItemLargeTraderBinding =
        ItemLargeTraderBinding.bind(view)

    /**
     * Each call rewrites the date and all four rate texts and colours, which replaces whatever the
     * recycled view showed for its previous item.
     */
    fun onBind(item: TraderData, nextItem: TraderData?) {
        val dateTextView = binding.dateTextView
        // Expects a yyyyMMdd-style string of at least 8 characters. Characters 4–5 and 6–7 become
        // MM/dd, and a shorter string throws StringIndexOutOfBoundsException.
        val formattedDate =
            "${item.date.substring(4, 6)}/${item.date.substring(6, 8)}"
        dateTextView.text = formattedDate

        // Without nextItem there is nothing to compare against, so the holding rates go through
        // setLastTextAndColor and get the neutral colour.
        if (nextItem != null) {
            val largeTraderHoldingRateTextView = binding.largeTraderHoldingRateTextView
            setComparisonOfTextAndColor(
                targetTextView = largeTraderHoldingRateTextView,
                currentValue = item.majorTraderHoldingRate,
                preValue = nextItem.majorTraderHoldingRate
            )
            val largeTraderChangeRateTextView = binding.largeTraderChangeRateTextView
            // The change rate uses no previous value in either branch, so its colour comes only
            // from its own sign.
            setTextAndColor(
                targetTextView = largeTraderChangeRateTextView,
                currentValue = item.majorTraderChangeRate
            )
            val retailTraderHoldingRateTextView = binding.retailTraderHoldingRateTextView
            setComparisonOfTextAndColor(
                targetTextView = retailTraderHoldingRateTextView,
                currentValue = item.retailTraderHoldingRate,
                preValue = nextItem.retailTraderHoldingRate
            )
            val employeeHoldingRateTextView = binding.employeeHoldingRateTextView
            setComparisonOfTextAndColor(
                targetTextView = employeeHoldingRateTextView,
                currentValue = item.employeeHoldingRate,
                preValue = nextItem.employeeHoldingRate
            )
        } else {
            val largeTraderHoldingRateTextView = binding.largeTraderHoldingRateTextView
            setLastTextAndColor(
                targetTextView = largeTraderHoldingRateTextView,
                currentValue = item.majorTraderHoldingRate
            )
            val largeTraderChangeRateTextView = binding.largeTraderChangeRateTextView
            setTextAndColor(
                targetTextView = largeTraderChangeRateTextView,
                currentValue = item.majorTraderChangeRate
            )
            val retailTraderHoldingRateTextView = binding.retailTraderHoldingRateTextView
            setLastTextAndColor(
                targetTextView = retailTraderHoldingRateTextView,
                currentValue = item.retailTraderHoldingRate
            )
            val employeeHoldingRateTextView = binding.employeeHoldingRateTextView
            setLastTextAndColor(
                targetTextView = employeeHoldingRateTextView,
                currentValue = item.employeeHoldingRate
            )
        }
    }

    /**
     * 設定文字及顏色
     *
     * @param targetTextView 要設定的文字元件
     * @param currentValue 目前比較值
     */
    private fun setTextAndColor(
        targetTextView: TextView,
        currentValue: Double
    ) {
        // A zero value is shown as "-" instead of a formatted number, and below it gets the
        // neutral colour.
        if (currentValue == 0.0) {
            targetTextView.text = "-"
        } else {
            targetTextView.text = StockUtils.formatPrice(currentValue)
        }
        // The colour follows the sign: -0.3 gives PRICE_GO_DOWN and 1.2 gives PRICE_GO_UP.
        if (currentValue < 0f) {
            targetTextView.setTextColor(ColorCollection.PRICE_GO_DOWN)
        } else if (currentValue > 0f) {
            targetTextView.setTextColor(ColorCollection.PRICE_GO_UP)
        } else if (currentValue == 0.0) {
            targetTextView.setTextColor(ColorCollection.PRICE_MAINTAIN_WHITE)
        }
    }

    /**
     * 設定文字及顏色
     *
     * @param targetTextView 要設定的文字元件
     * @param currentValue 目前比較值
     * @param preValue 前一個比較值
     */
    private fun setComparisonOfTextAndColor(
        targetTextView: TextView,
        currentValue: Double,
        preValue: Double
    ) {
        if (currentValue == 0.0) {
            targetTextView.text = "-"
        } else {
            targetTextView.text = StockUtils.formatPrice(currentValue)
        }
        // The colour shows the move from preValue to currentValue, not the sign: a preValue of
        // 12.5 and a currentValue of 13.0 give PRICE_GO_UP. A currentValue of zero still prints
        // "-" but may be coloured up or down.
        if (preValue > currentValue) {
            targetTextView.setTextColor(ColorCollection.PRICE_GO_DOWN)
        } else if (preValue < currentValue) {
            targetTextView.setTextColor(ColorCollection.PRICE_GO_UP)
        } else if (preValue == currentValue) {
            targetTextView.setTextColor(ColorCollection.PRICE_MAINTAIN_WHITE)
        }
    }

    /**
     * 設定最後一筆資料的文字及顏色
     *
     * @param targetTextView 要設定的文字元件
     * @param currentValue 目前比較值
     */
    private fun setLastTextAndColor(
        targetTextView: TextView,
        currentValue: Double
    ) {
        if (currentValue == 0.0) {
            targetTextView.text = "-"
        } else {
            targetTextView.text = StockUtils.formatPrice(currentValue)
        }
        // The colour is always neutral here because this row has nothing to compare against.
        targetTextView.setTextColor(ColorCollection.PRICE_MAINTAIN_WHITE)
    }
}
