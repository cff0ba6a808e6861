/*
 * Makes TargetSubscriptionHandler instantiable through a final subclass with a single constructor
 * that takes ten dependencies, a JsonParser among them, and passes them unchanged to the
 * superclass. It matches TargetSubscriptionHandler_WebSocketManager_0_Impl in everything but its
 * name, giving a second type with the same inherited behaviour.
 */
package module.repository.websocket2;

import com.privovio.additionalinformation.model.datamanager.BaseDataManager;
import com.privovio.additionalinformation.model.json.JsonParser;
import com.privovio.additionalinformation.model.local.AdditionDao;
import com.privovio.additionalinformation.model.local.StrategyDao;
import com.privovio.additionalinformation.model.remote.IWebSocketProvider;
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration;
import com.privovio.additionalinformation.model.subscription.TargetSubscriptionHandler;
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb;

import java.util.Map;

import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TargetSubscriptionHandler_WebSocketManager_1_Impl extends TargetSubscriptionHandler {
  public TargetSubscriptionHandler_WebSocketManager_1_Impl(IWebSocketProvider socketProvider,
      AdditionalInformationRevisitWeb webSource,
      Map<KClass<?>, SubscriptionConfiguration> configurationMap,
      Map<KClass<?>, BaseDataManager> dataManagerMap, StrategyDao strategyDao,
      AdditionDao additionDao,
      Map<KClass<?>, BaseDataManager.Factory> dataManagerFactoryMap, JsonParser jsonParser,
      CoroutineDispatcher dispatcher, CoroutineDispatcher backgroundDispatcher) {
    // The order must match the superclass constructor. Because dispatcher and backgroundDispatcher
    // share one type, exchanging them would compile unnoticed.
    super(socketProvider, webSource, configurationMap, dataManagerMap, strategyDao, additionDao,
        dataManagerFactoryMap, jsonParser, dispatcher, backgroundDispatcher);
  }
}
