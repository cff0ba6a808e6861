/*
 * Turns a failure into a Completable that fails again: ServerException codes 10001 and 10002
 * become specific ReceiveReferralRewardException subtypes, and any other error passes through
 * unchanged.
 */
package module.repository.receivereferralreward

import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.mobilebackend.activityservice.referralreward.model.receivereferralreward.ReceiveReferralRewardException

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal object ReceiveReferralRewardErrorMapper : Function<Throwable, CompletableSource> {
    override fun apply(throwable: Throwable): CompletableSource {
        // A throwable that is not a ServerException gives null here, so its code is null and it
        // falls to the else branch.
        val serverException = throwable as? ServerException
        val errorCode = serverException?.code
        return when (errorCode) {
            // server error codes mapped to specific exceptions
            10001 -> {
                Completable.error(ReceiveReferralRewardException.InvalidEventId())
            }
            10002 -> {
                Completable.error(ReceiveReferralRewardException.HasReceivedReward())
            }
            else -> {
                // Unknown codes and non-server errors are re-emitted as the same throwable, so the
                // result never completes normally.
                Completable.error(throwable)
            }
        }
    }
}
