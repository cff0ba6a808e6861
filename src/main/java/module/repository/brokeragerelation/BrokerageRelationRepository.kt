package module.repository.brokeragerelation

import com.privovio.backend2.base.model.exception.UnauthorizedException
import io.reactivex.Single

/**
 * Brokerage Relation Module
 */
interface BrokerageRelationRepository {

    /**
     * Get Brokerage Relation
     */
    @Throws(UnauthorizedException::class)
    fun getData(
        stockId: String,
        tradeDate: String
    ): Single<List<RepositoryBrokerageRelation>>
}
