/*
 * Declares the flavor-specific hooks the app calls at startup and when building pages: dependency
 * registration, the recommended-tools list and the backend platform.
 */
package module.flavor.service

import android.app.Application
import android.content.Context
import com.privovio.backend2.base.model.setting.Platform
import com.privovio.chipk.screen.mainpage.other.recommendtools.RecommendToolsItem

abstract class ServiceAdapter(context: Context) {

    protected val context: Context = context.applicationContext

    companion object {
        /**
         * Returns a new ServiceAdapterImpl on every call; nothing is cached, so callers should
         * keep the instance they get.
         */
        fun getInstance(context: Context): ServiceAdapter {
            return ServiceAdapterImpl(context)
        }
    }

    abstract fun onApplicationCreate(application: Application)

    abstract fun getOtherPageRecommendItems(): List<RecommendToolsItem>

    /**
     * 根據 flavor 分配 backend 對應的 platform
     */
    abstract fun getPlatform(): Platform
}
