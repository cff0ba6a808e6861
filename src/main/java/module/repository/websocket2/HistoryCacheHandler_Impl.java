/*
 * Supplies a concrete, final HistoryCacheHandler whose only member is a constructor that passes
 * its twelve dependencies straight to the superclass, so all caching and subscription behaviour
 * comes from HistoryCacheHandler itself. Callers build it with a socket provider, a web source,
 * the KClass-keyed configuration, manager, factory and hierarchy maps, the two DAOs, the reference
 * converter and subscriber maps, and two coroutine dispatchers.
 */
package module.repository.websocket2;

import com.privovio.additionalinformation.model.datamanager.BaseDataManager;
import com.privovio.additionalinformation.model.datamanager.ReferenceConverter;
import com.privovio.additionalinformation.model.local.AdditionDao;
import com.privovio.additionalinformation.model.local.StrategyDao;
import com.privovio.additionalinformation.model.remote.IWebSocketProvider;
import com.privovio.additionalinformation.model.subscription.HistoryCacheHandler;
import com.privovio.additionalinformation.model.subscription.SubscriberInfo;
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration;
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb;

import java.util.List;
import java.util.Map;

import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineDispatcher;

public final class HistoryCacheHandler_Impl extends HistoryCacheHandler {
  public HistoryCacheHandler_Impl(IWebSocketProvider socketProvider,
      AdditionalInformationRevisitWeb webSource,
      Map<KClass<?>, SubscriptionConfiguration> configurationMap,
      Map<KClass<?>, BaseDataManager> dataManagerMap, StrategyDao strategyDao,
      AdditionDao additionDao,
      Map<KClass<?>, BaseDataManager.Factory> dataManagerFactoryMap,
      Map<KClass<?>, List<KClass<?>>> dataManagerHierachyMap,
      Map<ReferenceConverter.Support, ReferenceConverter> referenceConverterMap,
      Map<Long, SubscriberInfo> subscriberInfoMap, CoroutineDispatcher dispatcher,
      CoroutineDispatcher backgroundDispatcher) {
    // Arguments reach super in exactly the declared order. Because dispatcher and
    // backgroundDispatcher share one type, swapping them would still compile but give each role
    // the other's dispatcher.
    super(socketProvider, webSource, configurationMap, dataManagerMap, strategyDao, additionDao,
        dataManagerFactoryMap, dataManagerHierachyMap, referenceConverterMap, subscriberInfoMap,
        dispatcher, backgroundDispatcher);
  }
}
