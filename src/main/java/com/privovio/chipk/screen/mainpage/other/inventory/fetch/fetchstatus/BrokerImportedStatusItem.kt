/*
 * Holds one broker's inventory import result for display: broker id, name, icon data, account, and
 * whether the import succeeded. Every field except unimportableMsg has a default, so callers must
 * always pass it.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.fetch.fetchstatus

data class BrokerImportedStatusItem(val brokerId:String ="" ,
                                    val brokerName:String="",
                                    val brokerIconBackground:Int=0,
                                    val brokerIconName:String="",
                                    val account:String="",
                                    val importStatus:Boolean=false,
                                    val unimportableMsg:String )
