// Stand-in for the maker's mobilebackend library: the pick-stock page the server suggests (responseCode 0 when answered).
package com.privovio.mobilebackend.chipk.variable;

public class BargainChipPageResponse {
    public int responseCode;
    public int pageIndex;
}
