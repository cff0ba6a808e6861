package module.repository.websocket2

import com.privovio.additionalinformation.AdditionalInformationManager

/**
 * The app's live market data: odd-lot (sporadic) trades, their history and the figures computed from
 * them. Built by [com.privovio.additionalinformation.AdditionalInformation.managerBuilder] as
 * [WebSocketManager_Impl].
 */
abstract class WebSocketManager : AdditionalInformationManager()
