/*
 * Builds the importable-broker list by joining per-broker settings from a remote-config JSON list
 * with the brokers fetched from the backend for the current user. The config is read and parsed
 * first, then the backend call runs inside flatMap, and each broker is matched to its settings by
 * short name. Results go to a per-user disk cache, which is the fallback when the backend step
 * fails.
 */
package module.repository.inventory.importablebrokers

import android.graphics.Color
import com.privovio.chipk.fcm.RemoteConfigKey
import com.privovio.chipk.fcm.getRemoteConfig
import com.privovio.chipk.fcm.getString
import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.brokerdatatransmission.BrokerDataTransmissionService
import com.privovio.mobilebackend.oceanService.SampleUserAuthRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import module.cache.CacheKey
import module.cache.DiskCache
import module.cache.ListOf
import module.cache.getExpirable
import module.cache.putExpirable

class ImportableBrokersRepositoryImpl(
    private val gson: Gson,
    private val diskCache: DiskCache?,
    private val user: User,
    private val brokerDataTransmissionService: BrokerDataTransmissionService
) : ImportableBrokersRepository {

    override fun getImportableBrokers(): Single<List<RepositoryImportableBroker>> {
        // Runs on the io scheduler; an error while reading or parsing the remote config is not
        // caught by the fallback below and reaches the subscriber.
        return getRemoteConfig()
            .subscribeOn(Schedulers.io())
            .map { config ->
                config.getString(RemoteConfigKey.BrokerAlertMessages)
            }
            .map { jsonString ->
                gson.fromJson<List<BrokerRemoteConfig>>(
                    jsonString,
                    object : TypeToken<List<BrokerRemoteConfig>>() {}.type
                )
            }
            .flatMap { configs ->

                val requestUserAuth =
                    SampleUserAuthRequest(user.appId, user.guid)

                // Brokers are ordered by displayOrder, and ties keep backend order because the
                // sort is stable. Each broker then takes the first config whose name equals its
                // shortName.
                brokerDataTransmissionService
                    .getImportableBrokers(requestUserAuth, user.authToken)
                    .map { importableBrokers ->
                        importableBrokers.brokers
                            .sortedBy { importableBroker ->
                                importableBroker.displayOrder
                            }
                            .map { importableBroker ->
                                val config = configs.find { remoteConfig ->
                                    importableBroker.shortName == remoteConfig.brokerNickName
                                }
                                // A broker is unavailable only when it has not been imported and a
                                // matching config has isShowToNewUser false. With no matching
                                // config it stays available, with an empty message.
                                val isAvailable = (importableBroker.hasImported || config == null) || config.isShowToNewUser
                                RepositoryImportableBroker(
                                    brokerId = importableBroker.brokerId,
                                    brokerName = importableBroker.brokerName,
                                    shortName = importableBroker.shortName,
                                    color = Color.argb(
                                        importableBroker.alpha,
                                        importableBroker.red,
                                        importableBroker.green,
                                        importableBroker.blue
                                    ),
                                    unimportableMsg = config?.unimportableMsg ?: "",
                                    isAvailable = isAvailable
                                )
                            }
                    }
                    // Fall back to the cached list when the request fails
                    .onErrorReturn {
                        // Any error from the backend call or the mapping yields the cached list,
                        // or an empty list, so this Single still succeeds.
                        getCacheData()
                    }
                    .doOnSuccess {
                        // Also runs after the fallback, so a list taken from the cache is stored
                        // again; nothing is stored when diskCache is null.
                        diskCache?.putExpirable(
                            key = getCacheKey(),
                            value = it,
                            typeInfo = ListOf(RepositoryImportableBroker::class.java)
                        )
                    }
            }
    }

    private fun getCacheData(): List<RepositoryImportableBroker> {
        val data = diskCache?.getExpirable<List<RepositoryImportableBroker>>(
            key = getCacheKey(),
            typeInfo = ListOf(RepositoryImportableBroker::class.java)
        )

        // Empty when diskCache is null or getExpirable returns null.
        return data ?: listOf()
    }

    /**
     * Keyed by the user's guid, so each user's cached list is kept apart.
     */
    private fun getCacheKey() = CacheKey.ImportableBroker.getCacheKey(user.guid)
}
