// Stand-in for the maker's mobilebackend library: why a referral reward could not be received.
package com.privovio.mobilebackend.activityservice.referralreward.model.receivereferralreward

sealed class ReceiveReferralRewardException : Exception() {
    class InvalidEventId : ReceiveReferralRewardException()
    class HasReceivedReward : ReceiveReferralRewardException()
}
