/*
 * Lists the main-force hidden stocks with quotes that keep updating while the page is resumed. On
 * each resume, MainForceHiddenFrom supplies the member's auth status and the list. The sorted list
 * is shown once, then replaced by each list that getInstantMainForceHiddenList emits. onPause ends
 * the subscription and shuts the executor that onResume started, so updates run only while the
 * page is in front.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcehidden

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured.MainForcePouredLockedClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import module.StockUtils
import module.chipk.CommonMethod

/** 主力暗吃: today's list by chip concentration with live quotes; a free member sees two stocks (by id), the rest locked. */
class MainForceHiddenFragment : Fragment(R.layout.fragment_main_force) {

    /**
     * One instance lasts for the fragment's life; its executor is restarted on each resume and
     * shut on each pause.
     */
    private val from = MainForceHiddenFrom()
    private val adapter = Adapter()
    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.main_force_header_info_textView).text = "籌碼集中度"
        view.findViewById<RecyclerView>(R.id.main_force_recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MainForceHiddenFragment.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // This is paired with shutdownNowExecutor in onPause, so each resume starts a new
        // executor.
        from.newSingleThreadExecutor()
        from.getAuthPermission()
            .flatMap { status ->
                from.getMainForceHiddenList().map { list ->
                    if (status.isFree()) list.sortedBy { it.stockId }.forEachIndexed { index, data -> data.isLocked = index > 1 }
                    // The display order is taken from the original list, highest chip
                    // concentration first.
                    list.sortedByDescending { it.chipConcentration }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { adapter.submitList(it) }
            .flatMapPublisher { from.getInstantMainForceHiddenList(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { adapter.submitList(it) },
                onError = { Toast.makeText(context, MainForceHiddenFrom.GET_MAIN_FORCE_HIDDEN_ERROR, Toast.LENGTH_SHORT).show() }
            ).addTo(disposables)
    }

    override fun onPause() {
        // clear is used rather than dispose, so the same composite can take the next resume's
        // subscription.
        disposables.clear()
        from.shutdownNowExecutor()
        super.onPause()
    }

    private class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.mainforce_poured_stock_name_textView)
        val info: TextView = view.findViewById(R.id.mainforce_poured_info_textView)
        val price: TextView = view.findViewById(R.id.mainforce_poured_stock_price_textView)
        val change: TextView = view.findViewById(R.id.mainforce_poured_stock_price_change_textView)
        val quoteChange: TextView = view.findViewById(R.id.mainforce_poured_stock_quote_change_textView)
    }

    private class Adapter : ListAdapter<MainForceHiddenData, ViewHolder>(object : DiffUtil.ItemCallback<MainForceHiddenData>() {
        override fun areItemsTheSame(oldItem: MainForceHiddenData, newItem: MainForceHiddenData) = oldItem.stockId == newItem.stockId
        override fun areContentsTheSame(oldItem: MainForceHiddenData, newItem: MainForceHiddenData) = oldItem == newItem
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mainforce_poured, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder) {
            val data = getItem(position)
            // A locked row hides its name and id but still shows its figures.
            name.text = if (data.isLocked) "🔒" else "${data.stockName}\n${data.stockId}"
            // Open rows get a null listener, because a recycled holder could still carry a locked
            // row's listener.
            itemView.setOnClickListener(if (data.isLocked) MainForcePouredLockedClickListener() else null)
            // Two decimals and a percent sign: a concentration of 12.3 shows as 12.30%.
            info.text = String.format("%.2f%%", data.chipConcentration)
            price.text = data.stockProperty.formatPrice(data.stockPrice)
            change.text = StockUtils.formatPriceChanged(data.stockPrice.toDouble(), data.stockPriceChange.toDouble())
            quoteChange.text = StockUtils.formatQuoteChanged(data.stockQuoteChange.toDouble())
            val color = CommonMethod.getQuoteChangeColor(data.stockPriceChange)
            listOf(price, change, quoteChange).forEach { it.setTextColor(color) }
        }
    }
}
