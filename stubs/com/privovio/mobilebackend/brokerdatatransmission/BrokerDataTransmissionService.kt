// Stand-in for the maker's mobilebackend library: the broker data service (importable brokers, broker logins), over the stand-in server.
package com.privovio.mobilebackend.brokerdatatransmission

import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import com.privovio.mobilebackend.chipk.variable.exceptions.HttpException
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.error.InventoryWsException
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo
import com.privovio.mobilebackend.oceanService.SampleUserAuthRequest
import io.reactivex.Single
import standin.StandInServer

/** A broker the service can import from; [hasImported] is computed per member. */
data class ImportableBroker(
    val brokerId: String,
    val brokerName: String,
    val shortName: String,
    val displayOrder: Int,
    val alpha: Int = 255,
    val red: Int = 0,
    val green: Int = 0,
    val blue: Int = 0,
    val hasImported: Boolean = false
)

data class ImportableBrokers(val brokers: List<ImportableBroker>)

/** A securities account at a broker, with what it holds. */
data class BrokerAccount(
    val brokerId: String,
    val account: String,
    val password: String,
    val inventories: List<InventoryInfo.Inventory>,
    val lockedByBroker: Boolean = false,
    val hasCertificate: Boolean = true
)

/** A member's successful import from a broker. */
data class BrokerImport(val guid: String, val brokerId: String)

class BrokerDataTransmissionService {

    fun getImportableBrokers(request: SampleUserAuthRequest, token: String): Single<ImportableBrokers> =
        Single.fromCallable {
            val guid = memberGuid(token) ?: throw HttpException.AuthorizeException()
            if (guid != request.guid) throw HttpException.ParameterException()
            val imported = StandInServer.table<BrokerImport>(IMPORTS).filter { it.guid == guid }.map { it.brokerId }
            ImportableBrokers(StandInServer.table<ImportableBroker>(BROKERS).map { it.copy(hasImported = it.brokerId in imported) })
        }

    /** Logs in at the broker over HTTP and returns the account's holdings. */
    fun getInventory(token: String, brokerId: String, account: String, password: String): Single<InventoryInfo> =
        Single.fromCallable { login(memberGuid(token) ?: throw HttpException.AuthorizeException(), brokerId, account, password) }

    companion object {
        const val BROKERS = "importable_brokers"
        const val ACCOUNTS = "broker_accounts"
        const val IMPORTS = "broker_imports"

        fun memberGuid(token: String): String? =
            StandInServer.table<Member>(LoginHelper.MEMBERS).firstOrNull { token.isNotEmpty() && it.authToken == token }?.guid

        /** The broker's answer to a login; a success records the member's import. */
        fun login(guid: String, brokerId: String, account: String, password: String): InventoryInfo {
            val record = StandInServer.table<BrokerAccount>(ACCOUNTS).firstOrNull { it.brokerId == brokerId && it.account == account }
                ?: throw InventoryWsException.AccountNotExistException()
            when {
                record.lockedByBroker -> throw InventoryWsException.AccountLockByBrokerException()
                !record.hasCertificate -> throw InventoryWsException.CertificateException()
                record.password != password -> throw InventoryWsException.LoginException()
            }
            val imports = StandInServer.table<BrokerImport>(IMPORTS)
            if (imports.none { it.guid == guid && it.brokerId == brokerId }) imports.add(BrokerImport(guid, brokerId))
            return InventoryInfo(record.inventories)
        }
    }
}
