/*
 * Converts a list of repository minute K records into use-case records, as an RxJava Function that
 * a map operator can take directly.
 */
package module.usecase.kchart.minutek

import io.reactivex.functions.Function

import module.repository.kchart.minutek.RepositoryMinuteKDatum

internal object MinuteKDataMapper :
    Function<List<RepositoryMinuteKDatum>, List<UseCaseMinuteKDatum>> {

    override fun apply(minuteKData: List<RepositoryMinuteKDatum>): List<UseCaseMinuteKDatum> =
        minuteKData.map {
            // Fields are copied unchanged, and list order and size are kept.
            UseCaseMinuteKDatum(
                date = it.date,
                openPrice = it.openPrice,
                highestPrice = it.highestPrice,
                lowestPrice = it.lowestPrice,
                closingPrice = it.closingPrice,
                totalVolume = it.totalVolume
            )
        }
}
