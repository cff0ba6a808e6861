/*
 * Declares Retrofit calls, each returning an RxJava Single, for reading and changing whether
 * notifications are pushed for given push types. Two overloads reach the same
 * GetIsNeedPushListByPushType path: one sends form fields and the other a
 * RequestGetIsNeedPushListByPushType body. setIsNeedPushByPushType posts a
 * ParamSetIsNeedPushByPushType body. Every call sends authToken unchanged as the Authorization
 * header.
 */
package com.privovio.mobilebackend.notification

import com.privovio.mobilebackend.notification.model.BaseResponse
import com.privovio.mobilebackend.notification.model.ParamSetIsNeedPushByPushType
import com.privovio.mobilebackend.notification.model.PushType
import com.privovio.mobilebackend.notification.model.RequestGetIsNeedPushListByPushType
import com.privovio.mobilebackend.notification.model.ResponseGetIsNeedPushListByPushType
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Retrofit runs each request when its Single is subscribed, not when the method is called.
 */
interface NotificationApi {
    /**
     * PushTargetList is a list field, so Retrofit writes one PushTargetList pair per element,
     * turning each PushType into a string; an empty list sends no such pair.
     */
    @FormUrlEncoded
    @POST("NotificationService/api/Notification/GetIsNeedPushListByPushType")
    fun getIsNeedPushListByPushType(
        @Field("PushTargetList")
        pushTargetList: List<PushType>,
        @Field("Guid")
        guid: String,
        @Header("Authorization")
        authToken: String,
        @Field("AppId")
        appId: Int,
        @Field("AppServiceId")
        appServiceId: Int
    ): Single<ResponseGetIsNeedPushListByPushType>

    /**
     * 判斷是否應用於 推播通知
     *
     * @param body 請求體
     * @param authToken token
     *
     * @return
     * @see ResponseGetIsNeedPushListByPushType
     */
    @POST("NotificationService/api/Notification/GetIsNeedPushListByPushType")
    @Suppress("DEPRECATION")
    fun getIsNeedPushListByPushType(
        @Body body: RequestGetIsNeedPushListByPushType,
        @Header("Authorization")
        authToken: String
    ): Single<ResponseGetIsNeedPushListByPushType>

    /**
     * 設定開關的狀態
     *
     * @param body 請求體
     * @param authToken token
     *
     * @return
     * @see BaseResponse
     */
    @POST("NotificationService/api/Notification/SetIsNeedPushByPushType")
    @Suppress("DEPRECATION")
    fun setIsNeedPushByPushType(
        @Body body: ParamSetIsNeedPushByPushType,
        @Header("Authorization")
        authToken: String
    ): Single<BaseResponse>
}
