// Stand-in for the maker's mobilebackend library: the answer code every service response carries.
package com.privovio.mobilebackend.generalTools;

public class ResponseBase {
    public int responseCode;
}
