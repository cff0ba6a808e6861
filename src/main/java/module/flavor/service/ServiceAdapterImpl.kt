/*
 * Supplies this flavor's behavior: at application creation it registers Koin modules for
 * purchasing and the billing view model, builds three recommended-app entries from resources, and
 * reports Android as the backend platform.
 */
package module.flavor.service

import android.app.Application
import android.content.Context
import com.privovio.backend2.base.model.setting.Platform
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.other.recommendtools.RecommendToolsItem
import com.privovio.chipk.screen.purchase.InAppBillingViewModel
import com.privovio.purchase.di.purchaseUseCaseModule
import com.privovio.purchase.usecase.BillingUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

class ServiceAdapterImpl(context: Context): ServiceAdapter(context) {

    /**
     * Must run at startup, before any screen asks Koin for InAppBillingViewModel, or that lookup
     * has no definition to use.
     */
    override fun onApplicationCreate(application: Application) {
        val chipkViewModelModule = module {
            viewModel {
                // BillingUseCase comes from purchaseUseCaseModule, which is why both modules are
                // loaded in the same call.
                val billingUseCase: BillingUseCase =  get()
                InAppBillingViewModel(billingUseCase)
            }
        }

        // loadKoinModules adds to an already started Koin context, so startKoin has to run before
        // this.
        loadKoinModules(
            listOf(

                purchaseUseCaseModule,//購買需依賴此 purchaseLib 內的物件,

                chipkViewModelModule
            )
        )
    }

    /**
     * Builds a fresh list on each call, reading names and URLs through the application context, so
     * they follow the current resource configuration.
     */
    override fun getOtherPageRecommendItems(): List<RecommendToolsItem> {
        return listOf(
            RecommendToolsItem(
                icon = R.drawable.appicon_classmate,
                name = context.getString(R.string.app_classmate),
                appStoreUrl = context.getString(R.string.app_classmate_store_url),
                adImageUrl = context.getString(R.string.app_classmate_ad_url)
            ),
            RecommendToolsItem(
                icon = R.drawable.emily,
                name = context.getString(R.string.app_emily),
                appStoreUrl = context.getString(R.string.app_emily_store_url),
                adImageUrl = context.getString(R.string.app_emily_ad_url)
            ),
            RecommendToolsItem(
                icon = R.drawable.dian,
                name = context.getString(R.string.app_dian),
                appStoreUrl = context.getString(R.string.app_dian_store_url),
                adImageUrl = context.getString(R.string.app_dian_ad_url)
            )
        )
    }

    override fun getPlatform(): Platform {
        return Platform.Android
    }

}
