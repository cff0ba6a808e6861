// Stand-in for the maker's backend2 library: the client settings that every backend call carries.
package com.privovio.backend2.base.model.setting

class Setting {
    /** Empty until a member signs in. */
    var accessToken: String = ""
    var appId: Int = 0
    var appVersion: String = ""
    var appVersionCode: Int = 0
    var clientId: String = ""
    var platform: Platform = Platform.Android
}
