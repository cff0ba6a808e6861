package module.usecase.popularstocks

import com.privovio.chipk.internal.Stock
import io.reactivex.Single

/** The stocks most looked at now. */
interface PopularStocksUseCase {
    /** At most [fetchCount] stocks; when [isIncludeOnlyStock], only those the stock list names. */
    operator fun invoke(fetchCount: Int, isIncludeOnlyStock: Boolean): Single<List<Stock>>
}
