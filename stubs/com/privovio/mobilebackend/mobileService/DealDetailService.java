// Stand-in for the maker's mobilebackend library: the trade detail of the mobile web service (MobileService), a default method answered in process (DealDetails), so it answers however the service was made, the app's Retrofit-built one too.
package com.privovio.mobilebackend.mobileService;

import com.privovio.mobilebackend.mobileService.model.DealDetailResponse;

import io.reactivex.Single;

public interface DealDetailService {
    /** A stock's trades of the day, newest first: count trades at or before timeCode (0: from the newest). */
    default Single<DealDetailResponse> getDealDetail(String guid, String authToken, int appId, String commKey, long timeCode, int count) {
        return DealDetails.page(commKey, timeCode, count);
    }
}
