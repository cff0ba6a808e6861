/*
 * Loads today's main-force poured list on each resume, shows it at once, then keeps merging polled
 * quotes into it. The current sort strategy is applied every time a list reaches the adapter, so a
 * header tap re-sorts without reloading. The `from` executor is created before the Rx chain is
 * built and shut down in onPause after the chain's subscriptions are cleared. A failure ends the
 * stream with a toast whose text depends on which step failed.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

/** 主力暗倒: today's list with live quotes, sorted by a column header; a free member sees two stocks, the rest locked. */
class MainForcePouredFragment : Fragment(R.layout.fragment_main_force) {

    private val from = MainForcePouredFrom()
    private val sortedList = MainForcePouredSortedList()
    private val pollingList = MainForcePouredPollingList()
    private val adapter = MainForcePouredAdapter()
    private val disposables = CompositeDisposable()
    /**
     * The list starts sorted descending by bought/sold over, the column whose header pair lists it
     * first.
     */
    private var strategy = MainForcePouredSortStrategy.SORT_DOWN_BY_BOUGHT_SOLD_OVER

    /**
     * Marks failures of the permission step only, so onError can tell them apart from list or
     * polling failures.
     */
    private class AuthPermissionException(cause: Throwable) : Exception(cause)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.main_force_recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MainForcePouredFragment.adapter
        }
        mapOf(
            R.id.main_force_header_stock_textView to (MainForcePouredSortStrategy.SORT_DOWN_BY_STOCK_ID to MainForcePouredSortStrategy.SORT_UP_BY_STOCK_ID),
            R.id.main_force_header_info_textView to (MainForcePouredSortStrategy.SORT_DOWN_BY_BOUGHT_SOLD_OVER to MainForcePouredSortStrategy.SORT_UP_BY_BOUGHT_SOLD_OVER),
            R.id.main_force_header_price_textView to (MainForcePouredSortStrategy.SORT_DOWN_BY_STOCK_PRICE to MainForcePouredSortStrategy.SORT_UP_BY_STOCK_PRICE),
            R.id.main_force_header_quote_change_textView to (MainForcePouredSortStrategy.SORT_DOWN_BY_QUOTE_CHANGE to MainForcePouredSortStrategy.SORT_UP_BY_QUOTE_CHANGE)
        ).forEach { (id, strategies) ->
            view.findViewById<View>(id).setOnClickListener {
                // Each header owns a down/up pair. Tapping a header whose down strategy is current
                // switches to its up strategy; any other tap selects its down strategy. For
                // example, from SORT_DOWN_BY_STOCK_PRICE, tapping price gives
                // SORT_UP_BY_STOCK_PRICE, while tapping the stock header gives
                // SORT_DOWN_BY_STOCK_ID.
                strategy = if (strategy == strategies.first) strategies.second else strategies.first
                show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onPause shuts this executor down, so every resume needs a fresh one before the chain
        // runs.
        from.newSingleThreadExecutor()
        // The wrapping sits before flatMap, so errors from loading or polling the list pass
        // through unwrapped.
        from.getAuthPermission()
            .onErrorResumeNext { Single.error(AuthPermissionException(it)) }
            .flatMap { from.getMainForcePouredList() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // The full list is stored and drawn before polling starts, so rows appear before
                // the first quote arrives.
                sortedList.setMainForcePouredFrom(it)
                show()
            }
            .flatMapPublisher { from.getInstantMainForcePouredList(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { polled ->
                    sortedList.setMainForcePouredData(pollingList.getInstantMainForcePouredDataList(sortedList.getMainForcePouredDataList(strategy), polled))
                    show()
                },
                onError = {
                    val message = if (it is AuthPermissionException) MainForcePouredFrom.GET_AUTH_PERMISSION_ERROR else MainForcePouredFrom.GET_MAIN_FORCE_POURED_ERROR
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            ).addTo(disposables)
    }

    override fun onPause() {
        // clear() disposes the subscriptions but keeps the container usable, so the next onResume
        // can add to it again.
        disposables.clear()
        from.shutdownNowExecutor()
        super.onPause()
    }

    /**
     * The list is sorted by whichever strategy is current, both after a header tap and after each
     * poll.
     */
    private fun show() = adapter.submitList(sortedList.getMainForcePouredDataList(strategy))
}
