// Stand-in for the maker's mobilebackend library: one sticker folder.
package com.privovio.mobilebackend.cmtalk.variable.getAllStickers;

import java.util.ArrayList;

public class Stickers {
    public String folderIcon;
    public ArrayList<String> stickerUrls = new ArrayList<>();
}
