/*
 * Gives SimpleCacheHandler a final concrete subclass that adds nothing but a ten-argument
 * constructor forwarding to the superclass. Unlike the history and multiple handlers, it takes a
 * JsonParser and no hierarchy, reference converter or subscriber maps.
 */
package module.repository.websocket2;

import com.privovio.additionalinformation.model.datamanager.BaseDataManager;
import com.privovio.additionalinformation.model.json.JsonParser;
import com.privovio.additionalinformation.model.local.AdditionDao;
import com.privovio.additionalinformation.model.local.StrategyDao;
import com.privovio.additionalinformation.model.remote.IWebSocketProvider;
import com.privovio.additionalinformation.model.subscription.SimpleCacheHandler;
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration;
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb;

import java.util.Map;

import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SimpleCacheHandler_Impl extends SimpleCacheHandler {
  public SimpleCacheHandler_Impl(IWebSocketProvider socketProvider,
      AdditionalInformationRevisitWeb webSource,
      Map<KClass<?>, SubscriptionConfiguration> configurationMap,
      Map<KClass<?>, BaseDataManager> dataManagerMap, StrategyDao strategyDao,
      AdditionDao additionDao,
      Map<KClass<?>, BaseDataManager.Factory> dataManagerFactoryMap, JsonParser jsonParser,
      CoroutineDispatcher dispatcher, CoroutineDispatcher backgroundDispatcher) {
    // The order must match the superclass constructor. dispatcher and backgroundDispatcher are the
    // same type, so exchanging them would compile without any warning.
    super(socketProvider, webSource, configurationMap, dataManagerMap, strategyDao, additionDao,
        dataManagerFactoryMap, jsonParser, dispatcher, backgroundDispatcher);
  }
}
