/*
 * Fills a grid cell for an after-hours stock that shows a single period. bind receives the base
 * row type, casts it to AfterhoursStock, and writes the name, one-day main force, close price,
 * change, percentage change and sign icon into the inflated views. It takes only the drawable type
 * from the setting. Every change color comes from quoteChanged, and the limit-price flag switches
 * the close price to white text on a colored background.
 */
package com.privovio.chipk.screen.mainpage.customGroup.content.afterhours

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privovio.chipk.R
import com.privovio.chipk.extension.inflate
import com.privovio.chipk.screen.mainpage.customGroup.content.CustomGroupStock
import com.privovio.chipk.screen.mainpage.customGroup.content.CustomGroupStockViewHolder
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupSetting
import com.privovio.chipk.screen.mainpage.customGroup.setting.LayoutState
import com.privovio.chipk.screen.mainpage.customGroup.setting.MainForceDrawableType
import com.privovio.chipk.screen.mainpage.customGroup.setting.Period
import module.StockUtils
import module.chipk.CommonMethod

class GridAfterhoursStockOnePeriodViewHolder(viewGroup: ViewGroup) :
    CustomGroupStockViewHolder(
        viewGroup =
        viewGroup.inflate(
            R.layout.item_grid_one_period_afterhours_stock_custom_group,
            false
        )
    ) {

    /**
     * The cast throws ClassCastException if any other CustomGroupStock subtype reaches this
     * holder, so this holder must be paired only with AfterhoursStock rows.
     */
    override fun bind(customGroupStock: CustomGroupStock, setting: CustomGroupSetting, changed: Boolean) {
        val afterhoursStock = (customGroupStock as AfterhoursStock)
        bind(afterhoursStock, setting)
    }

    private fun bind(
        afterhoursStock: AfterhoursStock,
        setting: CustomGroupSetting
    ) {
        //bind stock name and id
        itemView.findViewById<TextView>(R.id.stock_name_afterhours_stock_textView).text =
            "${afterhoursStock.stockName} ${afterhoursStock.stockId}"

        //setup main force word
        itemView.findViewById<TextView>(R.id.mainforce_afterhours_stock_textView).text =
            afterhoursStock.oneDayMainForce.text
        // The word and its color always come from the one-day value; the five- and twenty-day
        // values are not shown in this cell.
        itemView.findViewById<TextView>(R.id.mainforce_afterhours_stock_textView).setTextColor(
            afterhoursStock.oneDayMainForce.color
        )

        //setup main force battery
        val unitDrawableType = setting.mainForceDrawableType
        // Resource 0 clears the image, so a reused view showing words does not keep a battery
        // image from its previous stock.
        if (unitDrawableType == MainForceDrawableType.WORD) {
            itemView.findViewById<ImageView>(R.id.battery_afterhours_stock_imageView)
                .setImageResource(0)
        } else {
            // The battery drawable is looked up for the one-day value with period and layout fixed
            // to ONE_PERIOD and GRID, not taken from the row's own period.
            itemView.findViewById<ImageView>(R.id.battery_afterhours_stock_imageView)
                .setImageResource(
                    unitDrawableType.getResource(
                        mainForce = afterhoursStock.oneDayMainForce,
                        period = Period.ONE_PERIOD,
                        layoutState = LayoutState.GRID
                    )
                )
        }

        //setup close price
        val closePriceString =
            afterhoursStock.stockProperty.formatPrice(afterhoursStock.nowPrice)
        itemView.findViewById<TextView>(R.id.close_price_afterhours_stock_textView).text =
            closePriceString

        //setup price changed
        itemView.findViewById<TextView>(R.id.price_changed_afterhours_stock_textView).text =
            StockUtils.formatPriceChanged(
                nowPrice = afterhoursStock.nowPrice,
                priceChanged = afterhoursStock.priceChanged
            )

        //setup quotation changed
        val quoteChangedString =
            StockUtils.formatQuoteChanged(afterhoursStock.quoteChanged)
        // The formatted percentage is wrapped in parentheses, so a string X is shown as (X).
        itemView.findViewById<TextView>(R.id.quote_changed_afterhours_stock_textView).text =
            "($quoteChangedString)"

        //setup text color
        val quotationChangedColor =
            CommonMethod.getQuoteChangeColor(afterhoursStock.quoteChanged)
        // Both change fields share one color derived from quoteChanged, so the price change and
        // its percentage always match.
        itemView.findViewById<TextView>(R.id.price_changed_afterhours_stock_textView)
            .setTextColor(quotationChangedColor)
        itemView.findViewById<TextView>(R.id.quote_changed_afterhours_stock_textView)
            .setTextColor(quotationChangedColor)

        //setup close price background
        if (afterhoursStock.hitLimitPrice) {
            // At the limit price the close price is inverted: white text on a background in the
            // change color.
            itemView.findViewById<TextView>(R.id.close_price_afterhours_stock_textView)
                .setTextColor(Color.WHITE)
            itemView.findViewById<TextView>(R.id.close_price_afterhours_stock_textView)
                .setBackgroundColor(quotationChangedColor)
        } else {
            // Both the text color and the background are set in each branch, so a reused view does
            // not keep the limit-price styling of its previous stock.
            itemView.findViewById<TextView>(R.id.close_price_afterhours_stock_textView)
                .setTextColor(quotationChangedColor)
            itemView.findViewById<TextView>(R.id.close_price_afterhours_stock_textView)
                .setBackgroundColor(Color.TRANSPARENT)
        }

        //setup quotation changed image view
        val imageViewResource =
            StockUtils.getCustomGroupPriceChangedSignDrawableResource(afterhoursStock.quoteChanged)
        // The sign icon is chosen from quoteChanged alone, the same value that sets the colors
        // above.
        itemView.findViewById<ImageView>(R.id.quote_changed_afterhours_stock_imageView)
            .setImageResource(imageViewResource)
    }

}
