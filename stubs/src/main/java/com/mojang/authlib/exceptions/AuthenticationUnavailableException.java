// Stand-in for authlib's AuthenticationUnavailableException: the authentication servers are down.
package com.mojang.authlib.exceptions;

public class AuthenticationUnavailableException extends Exception {
    public AuthenticationUnavailableException(String message) {
        super(message);
    }
}
