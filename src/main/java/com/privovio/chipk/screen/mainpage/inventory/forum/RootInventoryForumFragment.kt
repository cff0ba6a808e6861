/*
 * Shows the forum limited to the stocks the user holds. On creation it loads the held stocks once,
 * on the io scheduler, and hands them to ForumFragment's showForum. The ad unit and behaviour
 * source reach the base fragment through the arguments set in newInstance.
 */
package com.privovio.chipk.screen.mainpage.inventory.forum

import android.os.Bundle
import androidx.lifecycle.liveData
import com.privovio.chipk.R
import com.privovio.chipk.internal.Stock
import com.privovio.chipk.screen.forum.v3.list.ForumFragment
import com.privovio.chipk.screen.forum.v3.list.ForumListType
import com.privovio.chipk.screen.forum.v3.list.ForumUserBehaviorEvent
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.await
import module.usecase.inventory.InventoryListUseCase
import org.koin.android.ext.android.inject

/** The inventory tab's forum page, put in the forum container by RootInventoryFragment: the held stocks' forum. */
class RootInventoryForumFragment : ForumFragment() {
    companion object {
        /**
         * The arguments are set only by this factory, so an instance made with the plain
         * constructor has none.
         */
        fun newInstance() = RootInventoryForumFragment().apply {
            arguments = arguments(R.string.AdUnitId_forum, ForumUserBehaviorEvent.INVENTORY.from)
        }
    }

    private val inventoryListUseCase: InventoryListUseCase by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any failure of the load yields an empty list, so the forum still opens, with no stocks.
        // The liveData block starts once the observer, the fragment itself, is at least started.
        liveData { emit(runCatching { inventoryListUseCase.getInventoryStocks().subscribeOn(Schedulers.io()).await() }.getOrDefault(emptyList())) }
            .observe(this) { stocks -> showForum(ForumListType.Latest.Stock(stocks.map { Stock(it.stockId, it.stockName) })) }
    }
}
