// Stand-in for the maker's mobilebackend library: a member's subscription state (0 free, 1 paid until authExpTime, 2 lifetime).
package com.privovio.mobilebackend.chipk.variable;

public class MemberAuthStatus {
    private final int authType;
    private final String authExpTime;

    public MemberAuthStatus(int authType, String authExpTime) {
        this.authType = authType;
        this.authExpTime = authExpTime;
    }

    public int getAuthType() {
        return authType;
    }

    public String getAuthExpTime() {
        return authExpTime;
    }

    public boolean isFree() {
        return authType == 0;
    }
}
