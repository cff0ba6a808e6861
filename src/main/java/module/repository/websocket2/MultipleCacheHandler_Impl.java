/*
 * Makes MultipleCacheHandler instantiable through a final subclass that declares nothing but a
 * constructor, so every behaviour is inherited. The constructor accepts twelve dependencies and
 * forwards them unchanged to the superclass: the socket provider, the web source, maps keyed by
 * KClass for configurations, data managers, factories and dataManagerHierachyMap, the strategy and
 * addition DAOs, the reference converter and Long-keyed subscriber maps, and a main and a
 * background dispatcher.
 */
package module.repository.websocket2;

import com.privovio.additionalinformation.model.datamanager.BaseDataManager;
import com.privovio.additionalinformation.model.datamanager.ReferenceConverter;
import com.privovio.additionalinformation.model.local.AdditionDao;
import com.privovio.additionalinformation.model.local.StrategyDao;
import com.privovio.additionalinformation.model.remote.IWebSocketProvider;
import com.privovio.additionalinformation.model.subscription.MultipleCacheHandler;
import com.privovio.additionalinformation.model.subscription.SubscriberInfo;
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration;
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb;

import java.util.List;
import java.util.Map;

import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MultipleCacheHandler_Impl extends MultipleCacheHandler {
  public MultipleCacheHandler_Impl(IWebSocketProvider socketProvider,
      AdditionalInformationRevisitWeb webSource,
      Map<KClass<?>, SubscriptionConfiguration> configurationMap,
      Map<KClass<?>, BaseDataManager> dataManagerMap, StrategyDao strategyDao,
      AdditionDao additionDao,
      Map<KClass<?>, BaseDataManager.Factory> dataManagerFactoryMap,
      Map<KClass<?>, List<KClass<?>>> dataManagerHierachyMap,
      Map<ReferenceConverter.Support, ReferenceConverter> referenceConverterMap,
      Map<Long, SubscriberInfo> subscriberInfoMap, CoroutineDispatcher dispatcher,
      CoroutineDispatcher backgroundDispatcher) {
    // The order here must follow the superclass constructor. The two CoroutineDispatcher arguments
    // have the same type, so if they were exchanged the code would compile unnoticed while running
    // work on the wrong dispatcher.
    super(socketProvider, webSource, configurationMap, dataManagerMap, strategyDao, additionDao,
        dataManagerFactoryMap, dataManagerHierachyMap, referenceConverterMap, subscriberInfoMap,
        dispatcher, backgroundDispatcher);
  }
}
