// Stand-in for the maker's mobilebackend library: the Retrofit service for file downloads (its callers add the calls they make).
package com.privovio.mobilebackend

interface DownloadService
