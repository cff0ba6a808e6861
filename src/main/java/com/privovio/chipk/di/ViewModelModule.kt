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
 * Every constructor argument here comes from get(), which looks up a binding by the parameter's
 * type in the Koin graph. A type with no definition in any loaded module fails when that ViewModel
 * is first requested, not when the module loads. This module must therefore be started together
 * with the modules that provide those types.
 */
internal val viewModelModule = module {
    // Each viewModel block registers a factory that Koin runs once per ViewModelStoreOwner. The
    // instance is kept for as long as that owner's ViewModelStore. Screens that share an owner,
    // such as an activity, receive the same instance.
    viewModel(definition = BaseMainPageViewModelDefinition)

    // Two dependencies, both resolved by type.
    viewModel {
        SearchViewModel(get(), get())
    }

    // This is the imported stockbargainingchip SharedViewModel, the only one referenced without a
    // package prefix. Each of its twelve get() calls is resolved by the declared parameter type,
    // so the number of calls must match the constructor's parameter count. If two parameters have
    // the same type, both receive the same binding.
    viewModel {
        SharedViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }

    // KChartSharedViewModel is shared only across screens that ask for it from the same owner.
    // KLineViewModel, EditKLineViewModel and SplitPriceVolumeViewModel each get their own
    // instance.
    viewModel {
        KChartSharedViewModel(get(), get())
    }

    viewModel {
        ProductKChartViewModel(get(), get(), get(), get())
    }

    viewModel {
        ChipDistributionViewModel(get(), get(), get())
    }

    viewModel {
        LegalPersonViewModel(get(), get())
    }

    viewModel {
        LegalTargetViewModel(get(), get())
    }

    viewModel {
        MainForceViewModel(get())
    }

    viewModel {
        RevenueViewModel(get(), get(), get())
    }

    viewModel {
        SecuritiesLendingViewModel(get(), get())
    }

    viewModel {
        ProfitViewModel(get(), get(), get())
    }

    // The nine get() calls must stay equal in number to the constructor parameters. A changed
    // signature compiles only when the count of get() calls matches.
    viewModel {
        CustomGroupSharedViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get())
    }

    viewModel {
        FocusViewModel(get(), get(), get(), get())
    }

    viewModel {
        FilterSettingViewModel(get(), get(), get())
    }

    viewModel {
        Forum3ViewModel(get(), get())
    }

    viewModel {
        ArticleViewModel(get(), get())
    }

    viewModel {
        QuestionViewModel(get(), get(), get(), get())
    }

    viewModel {
        AskQuestionViewModel(get(), get(), get(), get())
    }

    viewModel {
        CustomGroupViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        DividendViewModel(get(), get(), get())
    }

    viewModel {
        BlacklistViewModel(get(), get(), get(), get())
    }

    viewModel {
        MarketTrendingViewModel(get(), get())
    }

    viewModel {
        QuoteStatisticViewModel(get(), get())
    }

    // This constructor takes no arguments, so this definition does not depend on any other module.
    viewModel {
        MarketsPerformanceViewModel()
    }

    viewModel {
        MarketPerformanceContentViewModel(get())
    }

    viewModel {
        ProductStateViewModel(get())
    }

    viewModel {
        IndexCompositeViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        ProductChartViewModel(get(), get(), get(), get(), get())
    }

    // This is the industry.index SharedViewModel, fully qualified for the same reason. It is a
    // separate binding from the imported stockbargainingchip SharedViewModel and from the
    // indexbargainingchip one.
    viewModel {
        com.privovio.chipk.screen.industry.index.SharedViewModel(get(), get(), get(), get())
    }

    viewModel {
        NoteListViewModel(get())
    }

    viewModel {
        BaseOtherViewModel(get(), get(), get(), get())
    }

    viewModel {
        LeaderboardViewModel(get())
    }

    viewModel {
        InventoryFetchViewModel(get(), get(), get())
    }

    viewModel {
        InventorySyncViewModel(get())
    }

    // Eight dependencies, each resolved by type at creation time. Adding a constructor parameter
    // needs one more get() and a matching definition elsewhere in the graph.
    viewModel {
        InventorySharedViewModel(get(), get(), get(), get(), get(), get(), get(), get())
    }

    viewModel {
        InventoryViewModel(get(), get(), get(), get())
    }

    viewModel {
        // Nine type-resolved dependencies. A missing binding for any of them makes the asset
        // screen fail when it is opened.
        InventoryAssetViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get())
    }

    viewModel {
        CompanyCalendarViewModel(get(), get())
    }

    viewModel {
        SystemSettingViewModel(get(), get())
    }

    // A fully qualified name is used because another class called SharedViewModel is imported from
    // the stockbargainingchip package. A plain SharedViewModel here would resolve to the imported
    // one. Koin keys definitions by class, so the two share no binding.
    viewModel {
        com.privovio.chipk.screen.indexbargainingchip.SharedViewModel(get(), get(), get(), get(), get(), get())
    }

    viewModel {
        ProductRealtimeViewModel(get(), get(), get())
    }

    viewModel {
        FocusMonitorViewModel(get(), get(), get())
    }

    viewModel {
        PersonalChannelViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        FollowViewModel(get(), get(), get(), get())
    }

    viewModel {
        ChannelListViewModel(get(), get())
    }

    viewModel {
        NotificationConsoleViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        InventoryIntradayStatViewModel(get(), get(), get(), get())
    }

    viewModel {
        CustomGroupPagerViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        FundHeldViewModel(get(), get(), get())
    }

    viewModel {
        FundViewModel(get(), get(), get())
    }

    viewModel {
        FundHeldStockViewModel(get(), get(), get())
    }

    viewModel {
        FundHeldStockListViewModel(get(), get(), get())
    }

    viewModel {
        FundPerformanceViewModel(get(), get(), get())
    }

    viewModel {
        FundNetAssetValueViewModel(get(), get(), get())
    }

    viewModel {
        ForumNotificationViewModel(get(), get(), get(), get(), get(), get())
    }

    viewModel {
        // Seven dependencies. The notification screens each keep their own instance per owner.
        PriceMonitorNotificationViewModel(get(), get(), get(), get(), get(), get(), get())
    }

    viewModel {
        FirstAddStockViewModel(get())
    }

    viewModel {
        // Ten dependencies are resolved at creation time. This is the largest list after
        // SharedViewModel, so a change to it is most likely to need a new binding elsewhere.
        TaiwanIndexViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }

    viewModel {
        PostViewModel(get(), get(), get(), get())
    }

    viewModel {
        // Seven dependencies, resolved in constructor order by type.
        BrokerageChart2ViewModel(get(), get(), get(), get(), get(), get(), get())
    }

    viewModel {
        FinancialReportViewModel(get(), get(), get())
    }

    viewModel {
        CompositeChangeViewModel(get(), get(), get())
    }

    viewModel {
        BoughtListViewModel(get(), get(), get(), get())
    }

    viewModel {
        VideoListViewModel(get(), get(), get(), get())
    }

    viewModel {
        LiveListViewModel(get(), get(), get(), get())
    }

    // The shared ViewModel for price monitors. PriceMonitorsViewModel and
    // PriceMonitorSettingViewModel are separate definitions, and they see the same shared instance
    // only when requested from the same owner.
    viewModel {
        PriceMonitorSharedViewModel(get(), get(), get())
    }

    viewModel {
        PriceMonitorSettingViewModel(get(), get())
    }

    viewModel {
        PriceMonitorsViewModel(get())
    }

    viewModel {
        TraderViewModel(get(), get())
    }

    // This also takes no arguments. The shared instance and DetailMarketsPerformanceViewModel meet
    // only if both are requested from the same owner.
    viewModel {
        DetailMarketsPerformanceSharedViewModel()
    }

    viewModel {
        DetailMarketsPerformanceViewModel(get())
    }

    viewModel {
        DetailIndustryDashboardViewModel(get())
    }

    viewModel {
        IndexAnalysisViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        AddStockInCustomGroupViewModel(get())
    }

    viewModel {
        EmptyCustomGroupStocksViewModel(get())
    }

    viewModel {
        RootEditCustomGroupContentViewModel(get())
    }

    viewModel {
        // Six dependencies. This ViewModel and RootEditCustomGroupContentViewModel are separate
        // bindings.
        EditCustomGroupContentViewModel(get(), get(), get(), get(), get(), get())
    }

    viewModel {
        EditCustomGroupViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        ChipAnalysisViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        // Six dependencies. Editing the K line screen uses EditKLineViewModel, which is a separate
        // definition.
        KLineViewModel(get(), get(), get(), get(), get(), get())
    }

    viewModel {
        EditKLineViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        SplitPriceVolumeViewModel(get(), get(), get(), get())
    }

    viewModel {
        NewsListViewModel(get(), get())
    }

    viewModel {
        RealtimeViewModel(get(), get())
    }

    viewModel {
        DealViewModel(get(), get())
    }

    viewModel {
        InvestorViewModel(get(), get(), get())
    }

    viewModel {
        LoginRewardViewModel(get(), get())
    }

    viewModel {
        AwardRecordViewModel(get())
    }

    viewModel {
        DawnReportViewModel(get())
    }

    viewModel {
        // This billing ViewModel takes eight dependencies. It is created per owner like every
        // other definition here, so separate owners do not share its state.
        BaseInAppBillingViewModel(get(), get(), get(), get(), get(), get(), get(), get())
    }

    viewModel {
        VipClubViewModel(get(), get())
    }

    // As with the other shared ViewModels, sharing depends on requesting it from a common owner.
    // ReferralRewardViewModel, ShareLinkViewModel and ReceiveRewardViewModel are registered
    // independently.
    viewModel {
        ReferralRewardSharedViewModel(get())
    }

    viewModel {
        ReferralRewardViewModel(get(), get(), get())
    }

    viewModel {
        ShareLinkViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        ReceiveRewardViewModel(get(), get())
    }

    viewModel {
        MasterBrokerPickStockViewModel(get())
    }

    viewModel {
        ImportantBrokerPickStockViewModel(get())
    }

    viewModel {
        BrokerTradeViewModel(get())
    }

    viewModel {
        WinRateAnalysisViewModel(get(), get(), get())
    }

    viewModel {
        InventoryWinRateViewModel(get(), get(), get(), get())
    }

    viewModel {
        TaiwanIndexChartViewModel(get(), get(), get(), get())
    }

    viewModel {
        BasicInformationViewModel(get())
    }

    viewModel {
        UsaProductViewModel(get(), get(), get())
    }

    viewModel {
        ResearchReportViewModel(get())
    }

    viewModel {
        ContributionViewModel(get(), get(), get(), get())
    }

    viewModel {
        IndexContributionViewModel(get(), get(), get())
    }

    viewModel {
        // Nine dependencies, listed across several lines. The layout does not affect resolution:
        // the count and the parameter types alone decide what is injected.
        AssetsDistributedViewModel(
            get(),
            get(),
            get(),
            get(),
            get(), get(), get(), get(), get())
    }
}
