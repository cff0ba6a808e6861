// Stand-in for the maker's mobilebackend library: a file could not be read for want of a permission.
package com.privovio.mobilebackend.generalTools;

public class PermissionException extends Exception {
    public PermissionException(String message) {
        super(message);
    }
}
