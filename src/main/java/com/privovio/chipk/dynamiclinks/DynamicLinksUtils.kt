/*
 * String constants for link building: a landing link, a domain prefix and iOS identifiers.
 */
package com.privovio.chipk.dynamiclinks

const val LINK = "https://www.vendor.example/app/landing_page/app"
const val DOMAIN_URI_PREFIX = "https://links.vendor.example"

const val IOS_BUNDLE_ID = "YOUR_IOS_BUNDLE_ID"
const val IOS_APP_STORE_ID = "YOUR_IOS_APP_STORE_ID"
