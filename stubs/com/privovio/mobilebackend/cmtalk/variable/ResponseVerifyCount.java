// Stand-in for the maker's mobilebackend library: how many join requests of a room wait for verification.
package com.privovio.mobilebackend.cmtalk.variable;

import com.privovio.mobilebackend.generalTools.ResponseBase;

public class ResponseVerifyCount extends ResponseBase {
    public int unreadVerifyCount;
}
