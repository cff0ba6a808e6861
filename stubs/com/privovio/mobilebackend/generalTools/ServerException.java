// Stand-in for the maker's mobilebackend library: an error answer from one of its services.
package com.privovio.mobilebackend.generalTools;

public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
