/*
 * Reports whether any network known to the connectivity service is currently connected; it returns
 * false when that service cannot be obtained.
 */
package module.tool

import android.content.Context
import android.net.ConnectivityManager

class ConnectionDetector(  private  val _context:Context) {
    fun isConnectingToInternet():Boolean {

        val connectivity=_context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        if (connectivity != null) {

            val allNetworks=connectivity.allNetworks
            // Null network entries are skipped, and the first connected network ends the search
            // early.
            for (allNetwork in allNetworks) {
                val networkInfo=connectivity.getNetworkInfo(allNetwork ?: continue)
                if(networkInfo!=null&&networkInfo.isConnected){
                    return true
                }
            }
        }
        return false
    }
}
