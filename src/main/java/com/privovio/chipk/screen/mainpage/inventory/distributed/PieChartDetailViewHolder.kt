/*
 * Binds one pie-chart detail row: a color swatch from the item's color resource, the stock name,
 * and the proportion shown as a percent string.
 */
package com.privovio.chipk.screen.mainpage.inventory.distributed

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.databinding.ItemPieChartDetailBinding
import module.DECIMAL_FORMATTER_HUNDREDTHS
import kotlin.math.roundToInt

class PieChartDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val binding = ItemPieChartDetailBinding.bind(view)

    /**
     * 項目個股明細資料項目
     */
    fun onBind(item: PieChartDetailData) {
        //設定類別顏色顯示區域
        val color = ContextCompat.getColor(itemView.context, item.color)
        binding.colorView.setBackgroundColor(color)

        //設定股票名稱
        binding.stockNameTextView.text = item.stockName

        //設定占比資訊
        binding.proportionTextView.text = when {
            // NaN is tested first because NaN fails every comparison and would reach roundToInt,
            // which throws on NaN; NaN and zero both show "-%".
            item.proportion.isNaN() ||
            item.proportion == 0.0 -> {
                "-%"
            }
            // Values below 1 keep decimals through DECIMAL_FORMATTER_HUNDREDTHS; from 1 up they
            // are rounded, e.g. 12.6 gives "13%".
            item.proportion < 1.0 -> {
                "${DECIMAL_FORMATTER_HUNDREDTHS.format(item.proportion)}%"
            }
            else -> {
                "${item.proportion.roundToInt()}%"
            }
        }

    }
}
