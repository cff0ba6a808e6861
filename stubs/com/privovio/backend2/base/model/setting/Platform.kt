// Stand-in for the maker's backend2 library: the platform a client reports to the backend.
package com.privovio.backend2.base.model.setting

enum class Platform {
    Android
}
