// Stand-in for the maker's backend2 billing library: a product the company sells.
package com.privovio.backend2.billing.service.api.getproductinfo

data class ProductInformation(val productId: String)
