// Stand-in for the maker's login library: what the guest (visitor) bind page is opened with.
package com.privovio.loginlibrary.module.variable

import java.io.Serializable

data class VisitBindUseParam(val appId: Int) : Serializable
