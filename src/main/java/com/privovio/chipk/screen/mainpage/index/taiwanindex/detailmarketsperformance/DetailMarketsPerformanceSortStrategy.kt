package com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance

import com.privovio.chipk.internal.AscendSortDrawable
import com.privovio.chipk.internal.BaseSortStrategy
import com.privovio.chipk.internal.DescendSortDrawable
import com.privovio.chipk.internal.SortDrawable

/**
 * The order of the industry table: by price or by quote change, each Descend then Ascend.
 */
sealed class DetailMarketsPerformanceSortStrategy : BaseSortStrategy<DetailMarketsPerformanceItem>(), SortDrawable {
    abstract val next: DetailMarketsPerformanceSortStrategy

    fun getSortDrawable(): Int = drawableResourceId

    sealed class Price : DetailMarketsPerformanceSortStrategy() {
        object Descend : Price(), DescendSortDrawable {
            override val next: DetailMarketsPerformanceSortStrategy get() = Ascend
            override fun compare(o1: DetailMarketsPerformanceItem, o2: DetailMarketsPerformanceItem): Int =
                o2.industryPrice.compareTo(o1.industryPrice)
        }

        object Ascend : Price(), AscendSortDrawable {
            override val next: DetailMarketsPerformanceSortStrategy get() = Descend
            override fun compare(o1: DetailMarketsPerformanceItem, o2: DetailMarketsPerformanceItem): Int =
                o1.industryPrice.compareTo(o2.industryPrice)
        }
    }

    sealed class QuoteChanged : DetailMarketsPerformanceSortStrategy() {
        object Descend : QuoteChanged(), DescendSortDrawable {
            override val next: DetailMarketsPerformanceSortStrategy get() = Ascend
            override fun compare(o1: DetailMarketsPerformanceItem, o2: DetailMarketsPerformanceItem): Int =
                o2.industryQuoteChanged.compareTo(o1.industryQuoteChanged)
        }

        object Ascend : QuoteChanged(), AscendSortDrawable {
            override val next: DetailMarketsPerformanceSortStrategy get() = Descend
            override fun compare(o1: DetailMarketsPerformanceItem, o2: DetailMarketsPerformanceItem): Int =
                o1.industryQuoteChanged.compareTo(o2.industryQuoteChanged)
        }
    }
}

/**
 * The sortable headers: tapping the active one flips its order, another one starts at Descend.
 */
enum class DetailMarketsPerformanceSortHeader(private val initial: () -> DetailMarketsPerformanceSortStrategy) {
    PRICE({ DetailMarketsPerformanceSortStrategy.Price.Descend }),
    QUOTE_CHANGED({ DetailMarketsPerformanceSortStrategy.QuoteChanged.Descend });

    fun getNextStrategy(sortStrategy: DetailMarketsPerformanceSortStrategy): DetailMarketsPerformanceSortStrategy {
        val same = when (this) {
            PRICE -> sortStrategy is DetailMarketsPerformanceSortStrategy.Price
            QUOTE_CHANGED -> sortStrategy is DetailMarketsPerformanceSortStrategy.QuoteChanged
        }
        return if (same) sortStrategy.next else initial()
    }
}
