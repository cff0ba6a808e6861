/*
 * Registers the app's screen ViewModels with Koin in a single module, viewModelModule, which is
 * internal and so visible only inside its own Kotlin module. Most entries pass a Definition or
 * Factory value declared in this package, while a few build the class inline with one get() per
 * constructor argument. No entry carries a qualifier, so every ViewModel is found by its class
 * alone. Koin creates an instance only when a screen requests one, and AndroidX keeps it per
 * ViewModelStoreOwner, so which screens share an instance is decided where the request is made,
 * not here.
 */
package com.privovio.chipk.di

import com.privovio.chipk.screen.blacklist.BlacklistViewModel
import com.privovio.chipk.screen.brokeragechart2.BrokerageChart2ViewModel
import com.privovio.chipk.screen.channel.PersonalChannelViewModel
import com.privovio.chipk.screen.channellist.ChannelListViewModel
import com.privovio.chipk.screen.dawnreport.DawnReportViewModel
import com.privovio.chipk.screen.dialog.addstock.AddStockInCustomGroupViewModel
import com.privovio.chipk.screen.follow.FollowViewModel
import com.privovio.chipk.screen.forum.v3.article.ArticleViewModel
import com.privovio.chipk.screen.forum.v3.ask.AskQuestionViewModel
import com.privovio.chipk.screen.forum.v3.list.Forum3ViewModel
import com.privovio.chipk.screen.forum.v3.post.PostViewModel
import com.privovio.chipk.screen.forum.v3.question.QuestionViewModel
import com.privovio.chipk.screen.fund.FundViewModel
import com.privovio.chipk.screen.fund.content.heldstockhistory.FundHeldStockViewModel
import com.privovio.chipk.screen.fund.content.heldstocklist.FundHeldStockListViewModel
import com.privovio.chipk.screen.fund.content.netassetvalue.FundNetAssetValueViewModel
import com.privovio.chipk.screen.fund.content.performance.FundPerformanceViewModel
import com.privovio.chipk.screen.indexbargainingchip.tab.chipanalysis.IndexAnalysisViewModel
import com.privovio.chipk.screen.indexbargainingchip.tab.compositechange.CompositeChangeViewModel
import com.privovio.chipk.screen.indexbargainingchip.tab.contribution.IndexContributionViewModel
import com.privovio.chipk.screen.indexbargainingchip.tab.kchart.ProductKChartViewModel
import com.privovio.chipk.screen.indexbargainingchip.tab.realtime.ProductRealtimeViewModel
import com.privovio.chipk.screen.industry.index.IndexCompositeViewModel
import com.privovio.chipk.screen.leaderboard.LeaderboardViewModel
import com.privovio.chipk.screen.loginreward.awardrecord.AwardRecordViewModel
import com.privovio.chipk.screen.loginreward.main.LoginRewardViewModel
import com.privovio.chipk.screen.mainpage.customGroup.CustomGroupPagerViewModel
import com.privovio.chipk.screen.mainpage.customGroup.CustomGroupSharedViewModel
import com.privovio.chipk.screen.mainpage.customGroup.content.CustomGroupViewModel
import com.privovio.chipk.screen.mainpage.customGroup.content.emptystocks.EmptyCustomGroupStocksViewModel
import com.privovio.chipk.screen.mainpage.firstaddstock.FirstAddStockViewModel
import com.privovio.chipk.screen.mainpage.index.taiwanindex.TaiwanIndexViewModel
import com.privovio.chipk.screen.mainpage.index.taiwanindex.chart.TaiwanIndexChartViewModel
import com.privovio.chipk.screen.mainpage.index.taiwanindex.contribution.ContributionViewModel
import com.privovio.chipk.screen.mainpage.index.taiwanindex.detailindustrydashboard.DetailIndustryDashboardViewModel
import com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance.DetailMarketsPerformanceSharedViewModel
import com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance.DetailMarketsPerformanceViewModel
import com.privovio.chipk.screen.mainpage.index.taiwanindex.market.MarketTrendingViewModel
import com.privovio.chipk.screen.mainpage.index.taiwanindex.quotestatistic.QuoteStatisticViewModel
import com.privovio.chipk.screen.mainpage.index.usa.UsaProductViewModel
import com.privovio.chipk.screen.mainpage.inventory.InventorySharedViewModel
import com.privovio.chipk.screen.mainpage.inventory.asset.InventoryAssetViewModel
import com.privovio.chipk.screen.mainpage.inventory.distributed.AssetsDistributedViewModel
import com.privovio.chipk.screen.mainpage.inventory.intraday.InventoryIntradayStatViewModel
import com.privovio.chipk.screen.mainpage.inventory.stocks.InventoryViewModel
import com.privovio.chipk.screen.mainpage.inventory.winrate.InventoryWinRateViewModel
import com.privovio.chipk.screen.mainpage.media.boughtlist.BoughtListViewModel
import com.privovio.chipk.screen.mainpage.media.livelist.LiveListViewModel
import com.privovio.chipk.screen.mainpage.media.videolist.VideoListViewModel
import com.privovio.chipk.screen.mainpage.news.note.NoteListViewModel
import com.privovio.chipk.screen.mainpage.news.research.ResearchReportViewModel
import com.privovio.chipk.screen.mainpage.other.BaseOtherViewModel
import com.privovio.chipk.screen.mainpage.other.inventory.fetch.InventoryFetchViewModel
import com.privovio.chipk.screen.mainpage.other.inventory.sync.InventorySyncViewModel
import com.privovio.chipk.screen.mainpage.other.referralreward.ReferralRewardSharedViewModel
import com.privovio.chipk.screen.mainpage.other.referralreward.ReferralRewardViewModel
import com.privovio.chipk.screen.mainpage.other.referralreward.receivereward.ReceiveRewardViewModel
import com.privovio.chipk.screen.mainpage.other.referralreward.sharelink.ShareLinkViewModel
import com.privovio.chipk.screen.mainpage.other.systemsetting.SystemSettingViewModel
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.FocusViewModel
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.setting.FilterSettingViewModel
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.monitor.FocusMonitorViewModel
import com.privovio.chipk.screen.mainpage.recommendStock.rootbroker.broker.importantbroker.ImportantBrokerPickStockViewModel
import com.privovio.chipk.screen.mainpage.recommendStock.rootbroker.broker.masterbroker.MasterBrokerPickStockViewModel
import com.privovio.chipk.screen.mainpage.recommendStock.rootbroker.broker.rootbrokertrade.brokertrade.BrokerTradeViewModel
import com.privovio.chipk.screen.marketsperformance.MarketsPerformanceViewModel
import com.privovio.chipk.screen.marketsperformance.content.MarketPerformanceContentViewModel
import com.privovio.chipk.screen.news.list.NewsListViewModel
import com.privovio.chipk.screen.notification.forumnotification.ForumNotificationViewModel
import com.privovio.chipk.screen.notification.pricemonitornotification.PriceMonitorNotificationViewModel
import com.privovio.chipk.screen.notificationconsole.NotificationConsoleViewModel
import com.privovio.chipk.screen.product.ProductStateViewModel
import com.privovio.chipk.screen.product.chart.ProductChartViewModel
import com.privovio.chipk.screen.purchase.BaseInAppBillingViewModel
import com.privovio.chipk.screen.rooteditcustomgroup.editcustomgroup.EditCustomGroupViewModel
import com.privovio.chipk.screen.rooteditcustomgroup.rooteditcustomgroupcontent.RootEditCustomGroupContentViewModel
import com.privovio.chipk.screen.rooteditcustomgroup.rooteditcustomgroupcontent.editcustomgroupcontent.EditCustomGroupContentViewModel
import com.privovio.chipk.screen.search.SearchViewModel
import com.privovio.chipk.screen.stockbargainingchip.SharedViewModel
import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.PriceMonitorSharedViewModel
import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.pricemonitors.PriceMonitorsViewModel
import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.pricemonitorsetting.PriceMonitorSettingViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.basicinformation.BasicInformationViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.calendar.CompanyCalendarViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.chipanalysis.ChipAnalysisViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.distribution.ChipDistributionViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.dividend.DividendViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.financialreport.FinancialReportViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.fundheld.FundHeldViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.KLineViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.kline.edit.EditKLineViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.root.KChartSharedViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume.SplitPriceVolumeViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legalperson.LegalPersonViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget.LegalTargetViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.mainforce.MainForceViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.profit.ProfitViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.RealtimeViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.deal.DealViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.investor.InvestorViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.revenue.RevenueViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.securitieslending.SecuritiesLendingViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.TraderViewModel
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.winrate.WinRateAnalysisViewModel
import com.privovio.chipk.screen.vipclub.VipClubViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each ViewModel is built by its Definition/Factory object in di/, whose get() calls look up a
 * binding by type in the Koin graph. A type with no definition in any loaded module fails when that ViewModel
 * is first requested, not when the module loads. This module must therefore be started together
 * with the modules that provide those types.
 */
internal val viewModelModule = module {
    // Declaration order inside the module does not matter for resolution: Koin looks up each get()
    // only when a ViewModel is created, so an entry may depend on a binding declared further down
    // or in another loaded module.
    viewModel(definition = BaseMainPageViewModelDefinition)

    // Each value passed as definition must have Koin's Definition<T> shape, a function on Scope
    // that takes a ParametersHolder and returns T. T is inferred from that value and becomes the
    // class that callers request, so renaming the value has no effect on lookup.
    viewModel(definition = SearchViewModelDefinition)

    // This is the imported stockbargainingchip SharedViewModel, the only one referenced without a
    // package prefix.
    viewModel(definition = SharedViewModelDefinition)

    // Whether two screens see the same KChartSharedViewModel depends on the ViewModelStoreOwner
    // given where it is requested. This declaration only says how to build one, and a request
    // scoped to each fragment gives each fragment its own copy.
    viewModel(definition = KChartSharedViewModelDefinition)

    viewModel(definition = ProductKChartViewModelDefinition)

    // Entries named Factory and entries named Definition are handled identically here, since both
    // are passed to the same viewModel overload, so either naming works for a new entry.
    viewModel(definition = ChipDistributionViewModelFactory)

    viewModel(definition = LegalPersonViewModelFactory)

    viewModel(definition = LegalTargetViewModelDefinition)

    viewModel(definition = MainForceViewModelFactory)

    viewModel(definition = RevenueViewModelDefinition)

    viewModel(definition = SecuritiesLendingViewModelDefinition)

    // Inline entries like this one build the class directly. Each get() takes its type from the
    // constructor parameter in that position, so reordering or retyping the parameters still
    // compiles even when no binding exists for the new type, and the error appears only when the
    // screen is opened.
    viewModel {
        ProfitViewModel(get(), get(), get())
    }

    viewModel(definition = CustomGroupSharedViewModelDefinition)

    viewModel(definition = FocusViewModelDefinition)

    viewModel(definition = FilterSettingViewModelDefinition)

    viewModel(definition = Forum3ViewModelDefinition)

    viewModel(definition = ArticleViewModelDefinition)

    viewModel(definition = QuestionViewModelDefinition)

    viewModel(definition = AskQuestionViewModelDefinition)

    viewModel(definition = CustomGroupViewModelDefinition)

    viewModel(definition = DividendViewModelDefinition)

    viewModel(definition = BlacklistViewModelDefinition)

    viewModel(definition = MarketTrendingViewModelDefinition)

    viewModel(definition = QuoteStatisticViewModelDefinition)

    viewModel {
        // With a no-argument constructor this entry resolves nothing from the graph, so it cannot
        // fail on a missing binding. A new instance is still made for each owner that does not yet
        // hold one.
        MarketsPerformanceViewModel()
    }

    viewModel(definition = MarketPerformanceContentViewModelDefinition)

    viewModel(definition = ProductStateViewModelDefinition)

    viewModel(definition = IndexCompositeViewModelDefinition)

    viewModel(definition = ProductChartViewModelDefinition)

    viewModel(definition = IndustrySharedViewModelDefinition)

    viewModel {
        // One get() means one binding is looked up. If that parameter's type is bound as a factory
        // elsewhere, each new NoteListViewModel receives a fresh object; if it is bound as a
        // single, it receives the shared one.
        NoteListViewModel(get())
    }

    viewModel(definition = BaseOtherViewModelDefinition)

    viewModel(definition = LeaderboardViewModelDefinition)

    viewModel {
        // The three get() calls are resolved in argument order at creation. If any one lacks a
        // binding, construction stops there and no InventoryFetchViewModel is produced.
        InventoryFetchViewModel(get(), get(), get())
    }

    viewModel(definition = InventorySyncViewModelDefinition)

    // InventorySharedViewModel is declared next to the other inventory ViewModels, but being
    // declared here does not link them. Sharing between inventory screens comes only from
    // requesting it with a common owner.
    viewModel(definition = InventorySharedViewModelDefinition)

    viewModel(definition = InventoryViewModelDefinition)

    // A missing binding for any dependency makes the asset screen fail when it is opened.
    viewModel(definition = InventoryAssetViewModelDefinition)

    viewModel(definition = CompanyCalendarViewModelDefinition)

    viewModel(definition = SystemSettingViewModelDefinition)

    // The full package path is required because the simple name SharedViewModel already refers to
    // the imported class. Being a different class, this entry gets its own key, so both shared
    // ViewModels coexist, and a request must name this exact class to receive it.
    viewModel {
        com.privovio.chipk.screen.indexbargainingchip.SharedViewModel(get())
    }

    viewModel(definition = ProductRealtimeViewModelDefinition)

    viewModel(definition = FocusMonitorViewModelDefinition)

    viewModel(definition = PersonalChannelViewModelDefinition)

    viewModel(definition = FollowViewModelDefinition)

    viewModel(definition = ChannelListViewModelDefinition)

    viewModel(definition = NotificationConsoleViewModelDefinition)

    viewModel(definition = InventoryIntradayStatViewModelDefinition)

    viewModel(definition = CustomGroupPagerViewModelDefinition)

    viewModel(definition = FundHeldViewModelDefinition)

    viewModel(definition = FundViewModelDefinition)

    viewModel(definition = FundHeldStockViewModelDefinition)

    viewModel(definition = FundHeldStockListViewModelFactory)

    viewModel(definition = FundPerformanceViewModelFactory)

    viewModel(definition = FundNetAssetValueViewModelFactory)

    viewModel(definition = ForumNotificationViewModelFactory)

    // The notification screens each keep their own instance per owner.
    viewModel(definition = PriceMonitorNotificationViewModelFactory)

    viewModel(definition = FirstAddStockViewModelFactory)

    viewModel(definition = TaiwanIndexViewModelFactory)

    viewModel(definition = PostViewModelFactory)

    viewModel(definition = BrokerageChart2ViewModelFactory)

    viewModel(definition = FinancialReportViewModelFactory)

    viewModel(definition = CompositeChangeViewModelFactory)

    viewModel(definition = BoughtListViewModelFactory)

    viewModel(definition = VideoListViewModelFactory)

    viewModel(definition = LiveListViewModelFactory)

    viewModel(definition = PriceMonitorSharedViewModelFactory)

    // PriceMonitorSettingViewModel is built inline with two resolved dependencies, while
    // PriceMonitorSharedViewModel and PriceMonitorsViewModel come from definition values. All
    // three are keyed by their own class, so switching an entry between the inline and definition
    // forms does not change how callers request it.
    viewModel {
        PriceMonitorSettingViewModel(get(), get())
    }

    viewModel(definition = PriceMonitorsViewModelFactory)

    viewModel {
        TraderViewModel(get(), get())
    }

    // DetailMarketsPerformanceSharedViewModel needs no dependencies. Like the other shared
    // ViewModels here, it is declared the same way as one used by a single screen, so the owner
    // chosen at the request site is what lets several screens see one instance.
    viewModel {
        DetailMarketsPerformanceSharedViewModel()
    }

    viewModel(definition = DetailMarketsPerformanceViewModelFactory)

    viewModel(definition = DetailIndustryDashboardViewModelFactory)

    viewModel(definition = IndexAnalysisViewModelFactory)

    viewModel(definition = AddStockInCustomGroupViewModelFactory)

    viewModel(definition = EmptyCustomGroupStocksViewModelDefinition)

    // RootEditCustomGroupContentViewModel and EditCustomGroupContentViewModel are distinct classes
    // with distinct keys, so a request for one never returns the other even though their packages
    // nest.
    viewModel(definition = RootEditCustomGroupContentViewModelDefinition)

    viewModel(definition = EditCustomGroupContentViewModelDefinition)

    viewModel(definition = EditCustomGroupViewModelDefinition)

    viewModel(definition = ChipAnalysisViewModelDefinition)

    // KLineViewModel and EditKLineViewModel are declared as independent entries, so a request for
    // EditKLineViewModel builds its own instance rather than reusing a KLineViewModel.
    viewModel(definition = KLineViewModelDefinition)

    viewModel(definition = EditKLineViewModelDefinition)

    viewModel(definition = SplitPriceVolumeViewModelDefinition)

    viewModel(definition = NewsListViewModelDefinition)

    viewModel(definition = RealtimeViewModelDefinition)

    viewModel(definition = DealViewModelFactory)

    viewModel(definition = InvestorViewModelFactory)

    viewModel(definition = LoginRewardViewModelFactory)

    viewModel(definition = AwardRecordViewModelFactory)

    viewModel(definition = DawnReportViewModelFactory)

    // Registering a class whose name starts with Base, here and at the BaseMainPage and BaseOther
    // entries, binds only that exact class. A subclass requested by its own type is not found
    // through this entry, because Koin matches the declared type rather than its supertypes.
    viewModel(definition = BaseInAppBillingViewModelFactory)

    viewModel(definition = VipClubViewModelFactory)

    viewModel(definition = ReferralRewardSharedViewModelFactory)

    viewModel(definition = ReferralRewardViewModelFactory)

    viewModel(definition = ShareLinkViewModelFactory)

    viewModel(definition = ReceiveRewardViewModelFactory)

    viewModel(definition = MasterBrokerPickStockViewModelFactory)

    // The key is the class this value returns, not the value's name, so an entry whose name lacks
    // the word ViewModel is requested the same way as the rest.
    viewModel(definition = ImportantBrokerPickStockDefinition)

    viewModel(definition = BrokerTradeDefinition)

    viewModel(definition = WinRateAnalysisViewModelDefinition)

    viewModel(definition = InventoryWinRateViewModelDefinition)

    viewModel(definition = TaiwanIndexChartViewModelDefinition)

    viewModel {
        // BasicInformationViewModel and ResearchReportViewModel below each take a single resolved
        // dependency, so supplying that one binding is enough to construct either.
        BasicInformationViewModel(get())
    }

    viewModel(definition = UsaProductViewModelDefinition)

    viewModel {
        ResearchReportViewModel(get())
    }

    viewModel(definition = ContributionViewModelDefinition)

    viewModel(definition = IndexContributionViewModelDefinition)

    // A new screen ViewModel needs one entry in this block. Without it, a request for that class
    // fails at runtime with Koin reporting that no definition was found, since nothing is checked
    // at compile time.
    viewModel(definition = AssetsDistributedViewModelDefinition)
}
