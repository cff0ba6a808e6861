// Stand-in for the maker's mobilebackend library: the broker's answers that end an inventory import.
package com.privovio.mobilebackend.chipk.variable.inventory.websocket.error

sealed class InventoryWsException(message: String) : Exception(message) {
    class AccountNotExistException : InventoryWsException("account not exist")
    class AccountLockByServerException : InventoryWsException("account locked by server")
    class AccountLockByBrokerException : InventoryWsException("account locked by broker")
    class CertificateException : InventoryWsException("no certificate")
    class LoginException : InventoryWsException("login failed")
    class ParserDataException : InventoryWsException("parser data")
}
