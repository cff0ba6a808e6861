/*
 * Shows a floating chart marker for an intraday chart, giving the time, price, average price,
 * volume and change of the highlighted entry. refreshContent chooses which rows to fill: it uses
 * PricingInfo attached to the entry, or a bar entry's height as volume, or else a change worked
 * out from the reference price. setRefPrice and setStockProperty set the state that those rows
 * read, so they should be called before highlights arrive. getOffsetForDrawingAtPoint places the
 * marker to one side of the chart's middle and keeps it inside the chart, reusing one offset
 * object on every call.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.privovio.chipk.R
import com.privovio.chipk.databinding.LayoutRealtimeMarkerViewBinding
import com.privovio.chipk.extension.getNstCalendar
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import module.DECIMAL_FORMATTER_HUNDREDTHS_PERCENTAGE
import module.INTEGER_FORMATTER
import module.StockUtils
import module.chipk.ColorCollection
import module.usecase.stocknamemap.StockProperty
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

class RealtimeChartMarkerView(context: Context) : MarkerView(context, R.layout.layout_realtime_marker_view) {
  private val binding: LayoutRealtimeMarkerViewBinding =
    LayoutRealtimeMarkerViewBinding.bind(findViewById(R.id.marker_root_constraintLayout))

  /**
   * When an entry's data is one of these, refreshContent fills the price, average and volume rows
   * straight from it and does not use the reference price.
   */
  data class PricingInfo(
    val closePrice: Double,
    val averagePrice: Double,
    val volume: Long,
    val priceChanged: Double,
    val priceChangedPercentage: Double,
    val tradeUnit: TradeUnit
  ) {
    // The quantifier is appended right after the formatted volume number.
    enum class TradeUnit(val quantifier: String) {
      OddLot("股"), RoundLot("張")
    }
  }

  private val mOffset = MPPointF()
  private val mTimeTextView: TextView get() = binding.markerTime
  private val mPriceTextView: TextView get() = binding.markerPrice
  private val mAverageTextView: TextView get() = binding.markerAverage
  private val mVolumeTextView: TextView get() = binding.markerVolume
  private val mChangeTextView: TextView get() = binding.markerChange

  companion object {
    /**
     * Shared by all instances; setTimeText sets its time zone again before each format.
     */
    private val mTimeFormat by lazy { SimpleDateFormat("HH:mm", Locale.getDefault()) }
  }

  /**
   * Zero means unset; refreshContent then skips the derived-change branch, which also avoids
   * dividing by zero.
   */
  private var mReferencePrice = 0f
  private var stockProperty: StockProperty = StockProperty.STOCK

  /**
   * Example with chart width 1000, no extra offsets and midX 500: posX 200 gives x offset 500 + 50
   * - 200 = 350, so the marker starts at 550, right of the middle; posX 700 gives -410 + 500 - 700
   * = -610, so it starts at 90, left of the middle. The y offset puts the marker's top at half the
   * chart height, using integer halving.
   */
  override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
    val chart = chartView
    val markerWidth = width.toFloat()
    val markerHeight = height.toFloat()
    if (chart != null) {
      val width = (chart.width - chart.extraLeftOffset - chart.extraRightOffset).toInt()
      val midX = (width / 2f + chart.extraLeftOffset).toInt()
      if (posX < midX) {
        mOffset.x = midX + 0.05f * width - posX
      } else {
        mOffset.x = -0.41f * width + midX - posX
      }
      mOffset.y = chart.height / 2 - posY
    }
    // Clamps the marker so its left and top edges stay at or above 0 and its right and bottom
    // edges stay within the chart; with no chart attached, the previous offset is kept and only
    // the 0 bounds apply.
    if (posX + mOffset.x < 0) {
      mOffset.x = 0f - posX
    } else if (chart != null && posX + markerWidth + mOffset.x > chart.width) {
      mOffset.x = chart.width - markerWidth - posX
    }
    if (posY + mOffset.y < 0) {
      mOffset.y = 0f - posY
    } else if (chart != null && posY + markerHeight + mOffset.y > chart.height) {
      mOffset.y = chart.height - markerHeight - posY
    }
    return mOffset
  }

  override fun refreshContent(e: Entry, highlight: Highlight) {
    val data = e.data
    if (data is PricingInfo) {
      setPriceText(data.closePrice.toFloat(), data.priceChanged.toFloat(), data.priceChangedPercentage.toFloat())
      setAveragePrice(data.averagePrice.toFloat())
      setVolumeText(data.volume, data.tradeUnit)
    } else if (e is BarEntry) {
      // Bar entries hold volume only, counted in round lots; the price and change rows keep
      // whatever text they last had.
      setVolumeText(e.y.toLong(), PricingInfo.TradeUnit.RoundLot)
    } else if (mReferencePrice != 0f) {
      // Without pricing info and for non-bar entries,
      // derive the change from the reference price.
      setPriceText(e.y, e.y - mReferencePrice, (e.y - mReferencePrice) / mReferencePrice * 100)
    }
    // The x value is read as minutes after 09:00.
    setTimeText(e.x.toInt())
    super.refreshContent(e, highlight)
  }

  fun setRefPrice(refPrice: Float) {
    mReferencePrice = refPrice
  }

  /**
   * A null entry hides the average row instead of clearing its text.
   */
  fun refreshAveragePrice(averagePriceEntry: Entry?) {
    if (averagePriceEntry != null) {
      setAveragePrice(averagePriceEntry.y)
    } else {
      mAverageTextView.visibility = View.GONE
    }
  }

  fun setStockProperty(property: StockProperty) {
    this.stockProperty = property
  }

  private fun setPriceText(price: Float, priceChange: Float, priceChangedPercentage: Float) {
    val priceString = "價：${stockProperty.formatPrice(price)}"
    mPriceTextView.text = priceString
    // A change smaller than 0.001 in size counts as flat, with no arrow and white text.
    if (priceChange == 0f || (abs(priceChange) < .001)) {
      mChangeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
      mChangeTextView.setTextColor(Color.WHITE)
    } else if (priceChange > 0) {
      mChangeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up, 0, 0, 0)
      mChangeTextView.setTextColor(ColorCollection.PRICE_GO_UP)
    } else {
      mChangeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down, 0, 0, 0)
      mChangeTextView.setTextColor(ColorCollection.PRICE_GO_DOWN)
    }
    mChangeTextView.text = ("${StockUtils.formatPriceChanged(price, priceChange)} (${DECIMAL_FORMATTER_HUNDREDTHS_PERCENTAGE.format(priceChangedPercentage)})")
  }

  private fun setTimeText(xIndex: Int) {
    val cal = getNstCalendar()
    cal[Calendar.HOUR_OF_DAY] = 9
    cal[Calendar.MINUTE] = 0
    // Example: xIndex 75 moves 09:00 to 10:15, shown as "10:15".
    cal.add(Calendar.MINUTE, xIndex)
    val hr = cal[Calendar.HOUR_OF_DAY]
    val min = cal[Calendar.MINUTE]
    mTimeFormat.timeZone = cal.timeZone
    mTimeTextView.text = "時：${mTimeFormat.format(cal.time)}"
  }

  private fun setVolumeText(volume: Long, tradeUnit: PricingInfo.TradeUnit) {
    mVolumeTextView.text = "量：${INTEGER_FORMATTER.format(volume)}${tradeUnit.quantifier}"
  }

  private fun setAveragePrice(averagePrice: Float) {
    // NaN marks a missing average and hides the row.
    val visibility = if (averagePrice.isNaN()) View.GONE else View.VISIBLE
    mAverageTextView.visibility = visibility
    // Don't need to process if it's not visible.
    if (visibility != View.VISIBLE) {
      return
    }
    mAverageTextView.text = ("均：${stockProperty.formatPrice(averagePrice)}")
  }
}
