/*
 * Binds the focus list's two kinds of rows, choosing a holder from each item's view type and
 * letting the items decide DiffUtil's identity, content and payload checks. A time header shows
 * its moment as HH:mm:ss. A stock event row shows its conditions in two horizontal tag lists and
 * its price coloured by the change. It then asks the event asynchronously whether it is locked.
 * Until the answer arrives the row is drawn locked, and the answer either reveals the stock's name
 * and id or blanks them.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.focus

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ItemStockEventBinding
import com.privovio.chipk.databinding.ItemTimelineBinding
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.event.EventItem
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.event.StockEvent
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.event.Timeline
import com.privovio.chipk.screen.purchase.BaseInAppBillingActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import module.StockUtils
import module.chipk.CommonMethod
import module.usecase.realtimechipcondition.Condition
import variable.BillingEvent

/** The focus rows: a time header per moment, then its stock events; a locked event hides its stock and offers the upgrade. */
class FocusEventAdapter : ListAdapter<EventItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<EventItem>() {
    override fun areItemsTheSame(oldItem: EventItem, newItem: EventItem) = oldItem.areItemsTheSame(newItem)
    override fun areContentsTheSame(oldItem: EventItem, newItem: EventItem) = oldItem.areContentsTheSame(newItem)
    override fun getChangePayload(oldItem: EventItem, newItem: EventItem) = oldItem.getChangePayload(newItem)
}) {

    private class TimelineViewHolder(val binding: ItemTimelineBinding) : RecyclerView.ViewHolder(binding.root)

    private class StockEventViewHolder(val binding: ItemStockEventBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds the lock-check subscription for the event currently bound to this holder, so that
         * rebinding a recycled holder can cancel the previous check.
         */
        var locking: Disposable? = null
    }

    /** The titles of an event's conditions, one tag each. */
    private class ConditionAdapter(private val conditions: List<Condition>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = conditions.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(0, 0, 16, 0) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = conditions[position].title
        }
    }

    // The item chooses its own view type; only Timeline.VIEW_TYPE yields a header holder.
    override fun getItemViewType(position: Int) = getItem(position).getViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than Timeline.VIEW_TYPE gets a stock event holder.
        return if (viewType == Timeline.VIEW_TYPE) TimelineViewHolder(ItemTimelineBinding.inflate(inflater, parent, false))
        else StockEventViewHolder(ItemStockEventBinding.inflate(inflater, parent, false)).apply {
            // Layout managers are set once per holder, because they survive rebinding while
            // bindEvent replaces both adapters on every bind.
            listOf(binding.realtimeConditionRecyclerView, binding.chipConditionRecyclerView).forEach {
                it.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            }
            // The lock animation is loaded once per holder and loops forever whenever showLocked
            // plays it.
            binding.lockLottieAnimationView.setAnimation(R.raw.b_unlock)
            binding.lockLottieAnimationView.repeatCount = LottieDrawable.INFINITE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is Timeline -> with((holder as TimelineViewHolder).binding) {
                // A new formatter is made for each bind. It uses the device's default time zone
                // and the Taiwan locale.
                timelineTextView.text = SimpleDateFormat("HH:mm:ss", Locale.TAIWAN).format(Date(item.timeInMillisecond))
                // Only the newest header shows its light. INVISIBLE rather than GONE keeps its
                // space, so all headers stay aligned.
                lightTimelineImageView.visibility = if (item.firstTimeline) View.VISIBLE else View.INVISIBLE
            }
            is StockEvent -> bindEvent(holder as StockEventViewHolder, item)
        }
    }

    private fun bindEvent(holder: StockEventViewHolder, event: StockEvent) = with(holder.binding) {
        realtimeConditionRecyclerView.adapter = ConditionAdapter(event.realtimeConditions)
        chipConditionRecyclerView.adapter = ConditionAdapter(event.chipConditions)
        priceTextView.text = event.stockProperty.formatPrice(event.price)
        priceChangePercentageTextView.text = StockUtils.formatQuoteChanged(event.priceChangedPercentage)
        val color = CommonMethod.getQuoteChangeColor(event.priceChangedPercentage)
        priceTextView.setTextColor(color)
        priceChangePercentageTextView.setTextColor(color)
        // The row starts locked, so it offers the upgrade until the check answers.
        showLocked(holder, true)
        // Disposing the previous check keeps a late answer for the old event from overwriting this
        // row.
        holder.locking?.dispose()
        // The lock check runs on the io scheduler and its answer is applied on the main thread. A
        // locked answer blanks the name and id, and an error keeps the row locked.
        holder.locking = event.isLocked()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ locked ->
                showLocked(holder, locked)
                stockNameTextView.text = if (locked) "" else event.stockName
                stockIdTextView.text = if (locked) "" else event.stockId
            }, { showLocked(holder, true) })
    }

    private fun showLocked(holder: StockEventViewHolder, locked: Boolean) = with(holder.binding) {
        lockerConstraintLayout.visibility = if (locked) View.VISIBLE else View.GONE
        // The animation's visibility always follows the overlay's visibility.
        lockLottieAnimationView.visibility = lockerConstraintLayout.visibility
        if (locked) lockLottieAnimationView.playAnimation() else lockLottieAnimationView.cancelAnimation()
        // Only a locked row gets a click listener. Passing null when the row is unlocked removes
        // the billing jump left over from a recycled locked row.
        clickView.setOnClickListener(if (!locked) null else View.OnClickListener {
            it.context.startActivity(BaseInAppBillingActivity.createIntent(it.context, true, BillingEvent.OFFICIAL_CHECK_TRAIL))
        })
    }
}
