// Stand-in for the maker's mobilebackend library: the sticker catalogue.
package com.privovio.mobilebackend.cmtalk.variable.getAllStickers;

import com.privovio.mobilebackend.generalTools.ResponseBase;

import java.util.ArrayList;

public class ResponseStickers extends ResponseBase {
    public ArrayList<Stickers> stickers = new ArrayList<>();
}
