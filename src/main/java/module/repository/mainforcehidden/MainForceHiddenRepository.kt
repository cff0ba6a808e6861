/*
 * Declares a one-shot source of hidden main-force records, returned as a Single.
 */
package module.repository.mainforcehidden

import io.reactivex.Single

/**
 * 取多空隱藏力道
 */
interface MainForceHiddenRepository {

    fun getData(): Single<List<ResponseMainForceHidden>>

}
