// Stand-in for the maker's mobilebackend library: the data service (its extension calls read the stand-in server's tables).
package com.privovio.mobilebackend.dataservice

class DataService
