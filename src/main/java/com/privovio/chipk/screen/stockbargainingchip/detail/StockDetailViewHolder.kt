/*
 * Renders one stock quote row: candlestick, price, volumes, change, time, market labels and
 * warning labels. It also turns the three button clicks into StockDetailEvent callbacks. bind and
 * bindChange both store the listener and run bindItem; they differ only in flashing. bind calls
 * FlashUtils for both flash views every time, passing whether each changed, while bindChange calls
 * it only for views whose value changed. The listener lives from a bind until recycle, and clicks
 * read it at click time, so clicks after recycle are dropped. Each bindItem pass sets text colors
 * and the price background again, because a recycled holder still shows the previous row's
 * styling.
 */
package com.privovio.chipk.screen.stockbargainingchip.detail

import android.graphics.Color
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ItemStockDetailBinding
import com.privovio.chipk.extension.inflate
import com.privovio.feature.stocktradestatus.model.State
import java.text.ParseException
import module.FlashUtils
import module.StockUtils
import module.chipk.ColorCollection
import module.chipk.DateTimeConvert

class StockDetailViewHolder(viewGroup: ViewGroup) :
    RecyclerView.ViewHolder(viewGroup.inflate(R.layout.item_stock_detail)) {

    interface EventListener {
        fun onEvent(viewHolder: StockDetailViewHolder, event: StockDetailEvent, position: Int)
    }

    /**
     * Binds to the view that the superclass constructor has already inflated from
     * item_stock_detail.
     */
    private val binding = ItemStockDetailBinding.bind(itemView)

    private var eventListener: EventListener? = null

    /**
     * Listeners are wired once per holder, not once per bind. Each goes through sendEvent, so
     * whatever listener and position are current at click time are used.
     */
    init {
        itemView.run {
            binding.orderBuyButton.setOnClickListener {
                sendEvent(StockDetailEvent.OrderBuy)
            }
            binding.orderSellButton.setOnClickListener {
                sendEvent(StockDetailEvent.OrderSell)
            }
            binding.photoShareButton.setOnClickListener {
                sendEvent(StockDetailEvent.SharedScreenshot)
            }
        }
    }

    fun bind(
        detail: StockDetail,
        priceChanged: Boolean,
        volumeChanged: Boolean,
        eventListener: EventListener
    ) {
        this.eventListener = eventListener
        bindItem(detail)
        itemView.run {
            // Both flash views get a call even when nothing changed, with the flag saying whether
            // it did. The volume flag also turns true on a price change: price=false and
            // volume=true passes false for the price view and true for the volume view.
            FlashUtils.flashOrCancelAnimation(priceChanged, binding.priceFlashView)
            FlashUtils.flashOrCancelAnimation(priceChanged || volumeChanged, binding.volumeFlashView)
        }
    }

    fun bindChange(
        item: StockDetail,
        priceChanged: Boolean,
        volumeChanged: Boolean,
        eventListener: EventListener
    ) {
        this.eventListener = eventListener
        bindItem(item)

        itemView.run {
            // Unlike bind, an unchanged value makes no FlashUtils call here, so whatever is
            // running on that flash view is left untouched.
            if (priceChanged) {
                FlashUtils.flashOrCancelAnimation(priceChanged, binding.priceFlashView)
            }
            if (volumeChanged || priceChanged) {
                FlashUtils.flashOrCancelAnimation(
                    priceChanged || volumeChanged,
                    binding.volumeFlashView
                )
            }
        }
    }

    private fun bindItem(item: StockDetail) {
        itemView.run {
            binding.stockDetailCandlestickView.drawPrice(
                item.ceilingPrice,
                item.lowestPrice,
                item.openPrice,
                item.closePrice
            )

            binding.priceTextView.text = item.stockProperty.formatPrice(item.closePrice)

            // Long.MIN_VALUE marks a missing quantity, which is shown as "-" instead of a number.
            val totalQtyString =
                if (item.totalQty == Long.MIN_VALUE) "-" else item.totalQty.toString()
            binding.totalVolumeTextView.text = totalQtyString

            val qtyString =
                if (item.tickQty == Long.MIN_VALUE) "-" else item.tickQty.toString()
            binding.singleVolumeTextView.text = qtyString
            binding.singleVolumeTextView.setTextColor(item.dealState.color)

            val priceChangeString =
                StockUtils.formatPriceChanged(item.closePrice, item.priceChange)
            // The formatted quote change is wrapped in parentheses, so formatter output X is
            // displayed as "(X)".
            val percentageChangeString =
                "(" + StockUtils.formatQuoteChanged(item.quoteChange) + ")"
            binding.priceChangeTextView.text = priceChangeString
            binding.priceChangePercentageTextView.text = percentageChangeString
            binding.quoteChanegeImageView.setImageResource(getQuoteChangeImgResId(item))

            val quoteChangeColor = getQuoteChangeColor(item)
            binding.priceTextView.setTextColor(quoteChangeColor)
            binding.priceChangeTextView.setTextColor(quoteChangeColor)
            binding.priceChangePercentageTextView.setTextColor(quoteChangeColor)
            // At limit up or down the price is inverted to white text on the change color. The
            // else branch clears the background, because a recycled holder may still carry it from
            // an earlier row.
            if (item.isLimitUpOrLimitDown()) {
                binding.priceTextView.setTextColor(Color.WHITE)
                binding.priceTextView.setBackgroundColor(quoteChangeColor)
            } else {
                binding.priceTextView.setBackgroundColor(Color.TRANSPARENT)
            }

            setTime(item.marketTime)

            // Only the first state of each kind is used; when no state of that kind exists, the
            // value is null and its label is empty.
            val marketState: State.Market? = item.states.filterIsInstance<State.Market>().firstOrNull()
            val dayTradingState: State.DayTrading? =
                item.states.filterIsInstance<State.DayTrading>().firstOrNull()

            val stockNumberLabel = when (marketState) {
                State.Market.Twse -> "上市"
                State.Market.Tpex -> "上櫃"
                null -> ""
            }
            val stockDayTradingAbleLabel = when (dayTradingState) {
                State.DayTrading.Available, State.DayTrading.SuspensionBuyAfterSale -> "可當沖"
                State.DayTrading.NotAvailable -> "禁當沖"
                null -> ""
            }
            // When both labels are present they are joined with a full-width dash; when one is
            // present it stands alone; when neither is present the text is empty. For example, a
            // null market with DayTrading.NotAvailable yields only the day-trading label.
            val marketStockAttributes = if (stockNumberLabel.isEmpty() && stockDayTradingAbleLabel.isEmpty()) "" else {
                if (stockNumberLabel.isEmpty()) stockDayTradingAbleLabel else {
                    if (stockDayTradingAbleLabel.isEmpty()) stockNumberLabel else "$stockNumberLabel－$stockDayTradingAbleLabel"
                }
            }
            binding.marketStatusTextView.text = marketStockAttributes

            val attentionState: State.Attention? = item.states.filterIsInstance<State.Attention>().firstOrNull()
            val dispositionState: State.Disposition? = item.states.filterIsInstance<State.Disposition>().firstOrNull()

            // Disposition outranks attention when both are present. With neither, the text is
            // empty and the icon id is 0, which removes any start drawable left from an earlier
            // row.
            val (warningText, warningIconId) = when {
                dispositionState != null -> {
                    "處置股" to R.drawable.icon_stock_execution
                }
                attentionState != null -> {
                    "注意股" to R.drawable.icon_stock_notice
                }
                else -> {
                    "" to 0
                }
            }
            binding.marketWarningTextView.text = warningText
            binding.marketWarningTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                warningIconId,
                0,
                0,
                0
            )
        }
    }

    /**
     * A negative time shows the dash placeholder. Otherwise the text is built as month/day, then
     * weekday in parentheses, then hour:minute. The weekday comes from reparsing the yyyyMMdd
     * string, and a ParseException leaves a single space inside the parentheses.
     */
    private fun setTime(millisecond: Long) = itemView.run {
        val timeString = if (millisecond >= 0) {
            val timeFormatted = DateTimeConvert.GetFormatTime(
                millisecond,
                DateTimeConvert.TimeFormat.HourMinute
            )
            val ymd = DateTimeConvert.GetFormatTime(
                millisecond,
                DateTimeConvert.TimeFormat.YearMonthDay
            )
            var dayOfWeek = " "
            try {
                dayOfWeek = DateTimeConvert.ConvertToWeekDay(ymd, "yyyyMMdd")
            } catch (ignored: ParseException) {
            }
            val mdFormat = DateTimeConvert.GetFormatTime(
                millisecond,
                DateTimeConvert.TimeFormat.MonthDayWithSlash
            )
            "$mdFormat ($dayOfWeek) $timeFormatted"
        } else {
            "--/-- (-) --:--"
        }

        binding.dateTimeTextView.text = timeString
    }

    /**
     * The sign of quoteChange picks the up or down arrow; exactly zero gives resource id 0.
     */
    @DrawableRes
    private fun getQuoteChangeImgResId(item: StockDetail): Int {
        return when {
            item.quoteChange > 0 -> R.drawable.icon_mystock_up
            item.quoteChange < 0 -> R.drawable.icon_mystock_down
            else -> 0
        }
    }

    /**
     * Uses the same sign rule as the arrow; a zero change is drawn in white.
     */
    @ColorInt
    private fun getQuoteChangeColor(item: StockDetail): Int {
        return when {
            item.quoteChange > 0 -> ColorCollection.PRICE_GO_UP
            item.quoteChange < 0 -> ColorCollection.PRICE_GO_DOWN
            else -> Color.WHITE
        }
    }

    private fun sendEvent(event: StockDetailEvent) {
        // adapterPosition is read at click time, so it reflects the holder's current place in the
        // adapter rather than its place when bound.
        eventListener?.onEvent(this, event, adapterPosition)
    }

    /**
     * Dropping the listener means the recycled holder holds no reference to it, and stray clicks
     * do nothing until the next bind.
     */
    fun recycle() {
        eventListener = null
    }
}
