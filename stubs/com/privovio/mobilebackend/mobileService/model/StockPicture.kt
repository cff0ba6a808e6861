// Stand-in for the maker's mobilebackend library: the kinds of stock chart pictures and the picture answer.
package com.privovio.mobilebackend.mobileService.model

enum class PictureType {
    DAILY_K_CHART
}

data class ResponseStockPicture(val image: String)
