// Stand-in for the maker's mobilebackend library: one pick strategy (a group of pick conditions) with its title.
package com.privovio.mobilebackend.chipk.variable;

import java.util.ArrayList;

public class ChipkPickConditionInfo {
    public String groupTitle;
    public ArrayList<String> pickConditions;

    public ChipkPickConditionInfo(String groupTitle, ArrayList<String> pickConditions) {
        this.groupTitle = groupTitle;
        this.pickConditions = pickConditions;
    }
}
