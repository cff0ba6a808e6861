// Stand-in for the maker's mobilebackend library: the member identity sent with a request.
package com.privovio.mobilebackend.oceanService

data class SampleUserAuthRequest(val appId: Int, val guid: String)
