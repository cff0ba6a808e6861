// Stand-in for the maker's mobilebackend library: the viewer count of a live stream.
package com.privovio.mobilebackend.cmtalk.variable;

import com.privovio.mobilebackend.generalTools.ResponseBase;

public class ResponseYoutubeViewerCount extends ResponseBase {
    public int count;
}
