// Stand-in for the maker's mobilebackend library: the empty answer of a notification setting change.
package com.privovio.mobilebackend.notification.model

class BaseResponse
