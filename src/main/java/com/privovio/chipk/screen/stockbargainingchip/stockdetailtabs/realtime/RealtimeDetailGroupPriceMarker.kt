/*
 * Fills a marker panel that sits in the layout for a chart of volume traded at each price.
 * updateGroupPrice writes a bar's price and volume, with the volume's share of the total given to
 * setTotalVolume, and its bid and ask volumes with their shares of that bar's volume. moveTo
 * shifts the panel through constraint biases, and the close button clears the chart's highlight.
 * Percentages use whatever total was set last.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.privovio.chipk.R
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.highlight.Highlight
import module.DECIMAL_FORMATTER_TENTHS_PERCENTAGE
import module.INTEGER_FORMATTER
import module.usecase.stocknamemap.StockProperty

class RealtimeDetailGroupPriceMarker(private val mChart: Chart<*>, private val mMarkerView: ViewGroup) {

  private val mPriceText: TextView = mMarkerView.findViewById(R.id.markerPrice)
  private val mVolumeText: TextView = mMarkerView.findViewById(R.id.markerVolume)
  private val mBidText: TextView = mMarkerView.findViewById(R.id.markerBidVolume)
  private val mAskText: TextView = mMarkerView.findViewById(R.id.markerAskVolume)
  private val mCloseButton: View = mMarkerView.findViewById(R.id.markerClose)
  private var mTotalVolume: Long = 0
  private var stockProperty: StockProperty = StockProperty.STOCK

  /**
   * The bar's x is the price and positiveSum is its volume; a null entry leaves every text
   * unchanged.
   */
  fun updateGroupPrice(barEntry: BarEntry?) {
    barEntry?.let {
      mPriceText.text = "成交價格：${stockProperty.formatPrice(it.x)}"
      val volume = it.positiveSum.toLong()
      mVolumeText.text = getFormattedVolumeText("成交張數", volume, mTotalVolume)
      val yVals = it.yVals
      // Index 0 is the bid volume and index 1 the ask volume; with fewer than two stacked values
      // those rows keep their previous text.
      if (yVals != null && yVals.size >= 2) {
        mBidText.text = getFormattedVolumeText("內盤張數", yVals[0].toLong(), volume)
        mAskText.text = getFormattedVolumeText("外盤張數", yVals[1].toLong(), volume)
      }
    }
  }

  fun setStockProperty(property: StockProperty) {
    this.stockProperty = property
  }

  /**
   * Example: volume 250 of 1000 passes 25.0 to the tenths percentage formatter.
   */
  private fun getFormattedVolumeText(title: String, volume: Long, totalVolume: Long): String {
    return title + "：" + INTEGER_FORMATTER.format(volume) + " (" +
      DECIMAL_FORMATTER_TENTHS_PERCENTAGE.format(100 * (volume / totalVolume.toDouble())) + ")"
  }

  /**
   * Position is a bitmask of the POSITION flags and only works when the parent is a
   * ConstraintLayout. TOP is applied after BOTTOM and RIGHT after LEFT, so if both flags of a pair
   * are set, TOP or RIGHT wins.
   */
  fun moveTo(position: Int) {
    val parent = mMarkerView.parent
    if (parent is ConstraintLayout) {
      val constraintSet = ConstraintSet()
      constraintSet.clone(parent)
      if (position and POSITION_BOTTOM != 0) {
        constraintSet.setVerticalBias(mMarkerView.id, BIAS_BOTTOM)
      }
      if (position and POSITION_TOP != 0) {
        constraintSet.setVerticalBias(mMarkerView.id, BIAS_TOP)
      }
      if (position and POSITION_LEFT != 0) {
        constraintSet.setHorizontalBias(mMarkerView.id, BIAS_LEFT)
      }
      if (position and POSITION_RIGHT != 0) {
        constraintSet.setHorizontalBias(mMarkerView.id, BIAS_RIGHT)
      }
      constraintSet.applyTo(parent)
    }
  }

  fun setTotalVolume(totalVolume: Long) {
    mTotalVolume = totalVolume
  }

  fun showMarker() {
    mMarkerView.visibility = View.VISIBLE
  }

  fun hideMarker() {
    mMarkerView.visibility = View.GONE
  }

  init {
    // Passing a null highlight with the listener flag set clears the selection and notifies the
    // chart's selection listener.
    mCloseButton.setOnClickListener { mChart.highlightValue(null as Highlight?, true) }
  }

  companion object {
    /**
     * Separate bits so flags can be combined, e.g. POSITION_TOP or POSITION_RIGHT gives 0x09.
     */
    const val POSITION_TOP = 0x01
    const val POSITION_BOTTOM = 0x02
    const val POSITION_LEFT = 0x04
    const val POSITION_RIGHT = 0x08
    private const val BIAS_TOP = 0f
    private const val BIAS_BOTTOM = 0.8f
    private const val BIAS_LEFT = 0f
    private const val BIAS_RIGHT = 1f
  }
}
