// Stand-in for the maker's mobilebackend library: the access-token answer of the mobile web service.
package com.privovio.mobilebackend.mobileService.model

data class ResponseAccessToken(val accessToken: String?)
