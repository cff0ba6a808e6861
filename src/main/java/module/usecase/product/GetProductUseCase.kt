/*
 * Loads the products of one ProductScope by asking the data-table service for a fixed command
 * code, with the scope's enum name as AssignID, and turning each row into a Product.
 */
package module.usecase.product

import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.privovio.chipk.internal.ProductScope
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle

/**
 * A market product (index, future or foreign stock); [countryCode] is its market (US, TW) when given.
 */
data class Product(val id: String, val name: String, val countryCode: String = "")

/**
 * The products of one scope of the index pages.
 */
interface GetProductUseCase {
    operator fun invoke(productScope: ProductScope): Single<List<Product>>
}

/**
 * Reads the scope's product table (rows of id, name and market) from the data-table service.
 */
class GetProductUseCaseImpl(private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb) : GetProductUseCase {
    /**
     * Dispatchers.Unconfined starts the call on the subscribing thread, and getOrThrow turns a
     * failed result into the Single's error.
     */
    override fun invoke(productScope: ProductScope): Single<List<Product>> = rxSingle(Dispatchers.Unconfined) {
        // Each row needs at least two columns, id then name; a missing third column leaves
        // countryCode empty.
        realTimeAfterMarketWeb.getDtno(
            cmdCode = PRODUCT_LIST_CMD_CODE,
            reqParam = "AssignID=${productScope.name};",
            fieldName = "",
            primaryKey = "",
            limitCount = 0L
        ).getOrThrow().data.map { row -> Product(id = row[0], name = row[1], countryCode = row.getOrElse(2) { "" }) }
    }

    companion object {
        const val PRODUCT_LIST_CMD_CODE = 13719300L
    }
}
